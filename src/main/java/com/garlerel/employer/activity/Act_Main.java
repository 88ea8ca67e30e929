/*
 * Main screen whose radio-group tab bar switches among three fragments (home, messages, business
 * center) in R.id.container. A tab switch hides the last shown fragment and shows or adds the
 * chosen one, looked up by its class's simple name as tag, while lastID and lastFgm track the
 * current tab. On create it opens the home tab and requests company info with task 106; a tenant
 * whose status is "unauthorized" gets a dialog whose button returns to the first tab, and any
 * other tenant gets status "authority" saved. Back first closes the message fragment's remove
 * mode, and otherwise needs a second press within two seconds to exit.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.fragment.Frag_BusinessCenter;
import com.garlerel.employer.fragment.Frag_Home;
import com.garlerel.employer.fragment.Frag_Msg;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.AlertDialog;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Main extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private SharedPreferences spf;
	private RadioButton rbMsg;
	private FragmentManager fm;
	private RadioGroup radioGroup;
	private Frag_Home fragHome;
	private Frag_Msg fragMsg;
	private Frag_BusinessCenter fragBusinessCenter;
	/**
	 * Forces onCheckedChanged to run its transaction even when the id equals lastID; it is cleared
	 * after each transaction, so it only affects the first call.
	 */
	private boolean isInit;
	Fragment lastFgm;
	private LoadDataDialog loadDataDialog;
	private AlertDialog dialog;
	private String phoneNum;
	private boolean tenantIsNull = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		loadDataDialog = new LoadDataDialog(this);
		// 注册该Activity标识到自定义的Application中
		ProjectApplaction.getInstance().addActivity(this);
		spf = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
		phoneNum = spf.getString("phonenum", "");
		radioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		rbMsg = (RadioButton) findViewById(R.id.tab_msg);
		radioGroup.setOnCheckedChangeListener(this);
		fm = getSupportFragmentManager();
		isInit = true;
		// Called directly to build the home tab; the group argument is never read, so null is
		// allowed.
		onCheckedChanged(null, R.id.tab_home);
		getCompanyInfo();
	}

	/**
	 * i is a child index in the radio group; performClick checks that button, which fires
	 * onCheckedChanged for its id.
	 */
	public void turnTo(int i) {
		if (radioGroup != null) {
			radioGroup.getChildAt(i).performClick();
		}
	}

	int lastID = -1;
	int currentId = -1;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		currentId = checkedId;
		/**
		 * 判断是不是需要替换布局 1、上一次faID与当前faID不同 2、界面初始化
		 */
		if (lastID != checkedId || isInit) {
			/**
			 * 事务 1、开始事务 2、隐藏上一个界面 3、判断对应的fg存不存在，如果存在，取出来显示 如果不存在，创建并显示
			 * 4、判断fg是否已添加到FragmentManager，如果没有，添加 5、提交事务
			 */

			FragmentTransaction fb = fm.beginTransaction();

			if (lastFgm != null) {
				fb.hide(lastFgm);
			}
			if (checkedId == R.id.tab_home) {
				// Looking up by tag reuses a fragment the FragmentManager already holds instead of
				// adding a second copy to the container.
				fragHome = (Frag_Home) fm.findFragmentByTag(Frag_Home.class.getSimpleName());
				if (fragHome != null) {
					fb.show(fragHome);
				} else {
					fragHome = new Frag_Home();
					fb.add(R.id.container, fragHome, Frag_Home.class.getSimpleName());
				}

				lastFgm = fragHome;
				lastID = R.id.tab_home;
			} else if (checkedId == R.id.tab_msg) {
				fragMsg = (Frag_Msg) fm.findFragmentByTag(Frag_Msg.class.getSimpleName());
				if (fragMsg != null) {
					fb.show(fragMsg);
				} else {
					fragMsg = new Frag_Msg();
					Bundle bundleMsg = new Bundle();
					// The phone number is passed as an argument only when the fragment is first
					// created.
					bundleMsg.putString("phonenum", phoneNum);
					fragMsg.setArguments(bundleMsg);
					fb.add(R.id.container, fragMsg, Frag_Msg.class.getSimpleName());
				}

				lastFgm = fragMsg;
				lastID = R.id.tab_msg;
				// Runs on every switch to the messages tab, so the tab always opens with its
				// remove mode closed.
				fragMsg.hideRemove();
			} else if (checkedId == R.id.tab_business_center) {
				fragBusinessCenter = (Frag_BusinessCenter) fm.findFragmentByTag(Frag_BusinessCenter.class
						.getSimpleName());
				if (fragBusinessCenter != null) {
					fb.show(fragBusinessCenter);
				} else {
					fragBusinessCenter = new Frag_BusinessCenter();
					fb.add(R.id.container, fragBusinessCenter, Frag_BusinessCenter.class.getSimpleName());
				}

				lastFgm = fragBusinessCenter;
				lastID = R.id.tab_business_center;
			}
			fb.commit();

			isInit = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Keeps the fragment fields set when fragments are attached by the FragmentManager; a
		// field that already holds a reference is not replaced.
		if (fragHome == null && fragment instanceof Frag_Home) {
			fragHome = (Frag_Home) fragment;
		} else if (fragMsg == null && fragment instanceof Frag_Msg) {
			fragMsg = (Frag_Msg) fragment;
		} else if (fragBusinessCenter == null && fragment instanceof Frag_BusinessCenter) {
			fragBusinessCenter = (Frag_BusinessCenter) fragment;
		}

	}

	/**
	 * True during the two seconds after the first Back press; a second press in that window exits.
	 */
	Boolean isExit = false;
	/**
	 * Created as a daemon timer, so its thread does not keep the process alive.
	 */
	Timer myTimer = new Timer(true);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 返回键
			if (lastFgm == fragMsg && fragMsg.getRemoveStatus()) {
				fragMsg.hideRemove();
				return true;
			}

			if (!isExit) {
				isExit = true;
				// 2秒之内再次点击则退出
				ProjectUtil.showTextToast(getApplicationContext(), "再按一次退出程序");
				task = new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						task.cancel();
					}
				};
				// Example: Back at 0 ms shows the toast; Back at 1500 ms exits, but Back at 2500
				// ms finds isExit reset and shows the toast again.
				myTimer.schedule(task, 2000);
			} else {
				ProjectApplaction.getInstance().exit();
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * isRead true shows the normal message tab background; false shows the variant that marks new
	 * messages.
	 */
	public void updateMsgTab(boolean isRead) {
		if (isRead) {
			rbMsg.setBackgroundResource(R.drawable.sel_tab_msg);
		} else {
			rbMsg.setBackgroundResource(R.drawable.sel_tab_msg_new);
		}
	}

	private void getCompanyInfo() {
		try {
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(106,
					loadHandler);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler loadHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_Main.this == null || Act_Main.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100: {
				if (loadDataDialog != null && !loadDataDialog.isShowing())
					loadDataDialog.show();
			}
				break;
			case 500: {
				if (loadDataDialog != null && loadDataDialog.isShowing())
					loadDataDialog.dismiss();
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();

					String member = "";
					try {
						JSONObject object = new JSONObject(result);
						member = object.getString("member");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// member is empty when the response was not JSON with a "member" string; then
					// nothing is parsed or saved.
					if (!"".equals(member)) {
						Gson gson = new Gson();
						MemberBean companyInfo = gson.fromJson(member, MemberBean.class);

						if (companyInfo != null) {
							TenantBean tenant = companyInfo.tenant;
							//判断认证状态
							if (tenant != null && tenant.status.equals("unauthorized")) {
								dialog = new AlertDialog(Act_Main.this);
								dialog.setType(0);
	
								dialog.setTvBtnSure("知道了");
								dialog.setContent("该企业还未审核通过");
								dialog.setSureButtonListener(new AlertDialog.SureButtonListener() {
	
									@Override
									public void clickEvent() {
										turnTo(0);
									}
								});
								dialog.show();
							} else if (tenant != null) {
								spf.edit().putString("status", "authority").apply();
							}
						}

					} 
				}

			}
				break;
			// Every arg1 other than 100 and 500 just closes the loading dialog.
			default: {
				if (loadDataDialog != null && loadDataDialog.isShowing())
					loadDataDialog.dismiss();
			}
				break;
			}
		}
	};
	TimerTask task;

	/**
	 * Drops the fragment references and dismisses any dialog still showing so no window outlives
	 * the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		fragBusinessCenter = null;
		fragHome = null;
		fragMsg = null;
		lastFgm = null;
		lastID = -1;
		if (loadDataDialog != null && loadDataDialog.isShowing()) {
			loadDataDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
