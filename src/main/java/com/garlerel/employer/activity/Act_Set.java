/*
 * Settings screen that opens the password, phone and help screens, refreshes company data into
 * "spfconfig", clears the image cache, starts a version check, logs out, and keeps an
 * auto-save-template switch in step with the server. The switch listener records the requested
 * state in autoSaveTem and sends it through perfectInfo; uiHandler stores "isSavePublishMode" only
 * on success, then restoreAutoSaveSwitch resets the switch from that key with restoringSwitch
 * raised so no second request is sent. Refresh and logout each have their own handler. Logout, and
 * the re-login dialog that uiHandler opens when arg2 is 5, both clear "islogin" and move to
 * Act_Login.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.update.APP4Grade;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.UISwitchButton;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Set extends BaseActivity implements View.OnClickListener{

	private LinearLayout llUpdatePwd;
	private LinearLayout llUpdate;
	private LoadDataDialog submitDialog;
	private TextView exit;
	private SharedPreferences spf;
	private Intent intent;
	private LinearLayout llUpdateMobile;
	private LinearLayout llHelp;
	private LinearLayout llFreshen;
	private LinearLayout llDelete;
	/**
	 * Shared image loader instance whose memory and disk caches are emptied from clearDialog.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * State last requested by the switch; uiHandler reads it to choose which value to store and
	 * which toast to show.
	 */
	private boolean autoSaveTem = false;
	/**
	 * True only while restoreAutoSaveSwitch calls setChecked, so a listener callback fired by that
	 * call returns early instead of sending another update.
	 */
	private boolean restoringSwitch = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set);
		submitDialog = new LoadDataDialog(Act_Set.this, "数据提交中......");
		// Registers with the application singleton, whose exit() is later called by exitHandler
		// and the re-login dialog.
		ProjectApplaction.getInstance().addActivity(this);
		spf = getSharedPreferences("spfconfig", MODE_PRIVATE);
		goneRightView();
		initTitle("设置");
		initView();
	}

	private void initView() {
		llUpdatePwd = (LinearLayout) findViewById(R.id.ll_set_update_pwd);
		llUpdatePwd.setOnClickListener(this);
		llUpdateMobile = (LinearLayout) findViewById(R.id.ll_set_update_mobile);
		llUpdateMobile.setOnClickListener(this);
		llHelp = (LinearLayout) findViewById(R.id.ll_set_help);
		llHelp.setOnClickListener(this);
		llFreshen = (LinearLayout) findViewById(R.id.ll_set_freshen);
		llFreshen.setOnClickListener(this);
		llDelete = (LinearLayout) findViewById(R.id.ll_set_delete);
		llDelete.setOnClickListener(this);
		llUpdate = (LinearLayout) findViewById(R.id.ll_set_update);
		llUpdate.setOnClickListener(this);
		exit = (TextView) findViewById(R.id.set_exit);
		exit.setOnClickListener(this);
		UISwitchButton myBtn = (UISwitchButton)findViewById(R.id.template_publish);
		// The initial switch state comes from the stored setting, false when it was never saved.
		if (spf.getBoolean("isSavePublishMode", false)) {
			myBtn.setChecked(true);
		}else {
			myBtn.setChecked(false);
		}
		//设置操作监听
		myBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (restoringSwitch) {
		        	return;
		        }
		        // The flag is set before the request is queued, so the reply handler knows which
		        // state the server was asked to apply.
		        if (isChecked) {
		        	autoSaveTem = true;
		        	perfectInfo("true");
				}else {
					autoSaveTem = false;
					perfectInfo("false");
				}
		    }
		});
		TextView version = (TextView) findViewById(R.id.verson);
		// Shows "AGJZ-" followed by the package's versionName, for example "AGJZ-1.0版本" when the
		// lookup fails.
		version.setText("AGJZ-" + getVersionCode(getApplicationContext()) + "版本");
	}
	
	 /**
	    * 获取当前版本号
	    */
	   public static String getVersionCode(Context ctx) {
	       // The result is the package's versionName string, not its numeric versionCode; "1.0" is
	       // kept only when the package lookup throws.
	       String versionCode = "1.0";
	       try {
	           PackageManager manager = ctx.getPackageManager();
	           PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
	           versionCode = info.versionName;

	       } catch (PackageManager.NameNotFoundException e) {
	           e.printStackTrace();
	       }
	       return versionCode;
	   }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_set_update_pwd:
			intent = new Intent();
			intent.setClass(this, Act_ChangeSetpassword.class);
			startActivity(intent);
			break;
		case R.id.ll_set_update_mobile:
			intent = new Intent();
			intent.setClass(this, Act_ChangeSetphone.class);
			startActivity(intent);
			break;
		case R.id.ll_set_help:
			intent = new Intent();
			intent.setClass(this, Act_HelpNote.class);
			startActivity(intent);
			break;
		case R.id.ll_set_freshen:	
			// Shows the submit dialog and queues task 106; the reply lands in
			// getBusinessInfoHandler.
			getBusinessInfo();
			break;
		case R.id.ll_set_delete:
			clearDialog();
			break;
		case R.id.ll_set_update:
			APP4Grade.VersonCheck(getApplicationContext(), true);
			break;
		case R.id.set_exit:
			// Nothing is sent here; exit only asks for confirmation, and the logout request goes
			// out from its "sure" button.
			exit();
			break;
		default:
			break;
		}
	}

	private void clearDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView = inflater.inflate(R.layout.dialog_alert, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText("确认清空缓存？");
		rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Caches are emptied only after the user confirms; cancel just closes the dialog.
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
				ProjectUtil.showTextToast(Act_Set.this, "缓存已清空");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		// The dialog is 90% of the screen width, for example 972 px on a 1080 px wide screen; exit
		// and reLoginDialog size theirs the same way.
		lp.width = (int) (SystemUtil.getScreenWidth(Act_Set.this) * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	private void exit() {
		final Dialog logOutDialog = new Dialog(this,R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView = inflater.inflate(R.layout.dialog_alert, null);
		TextView tvContft = (TextView) rootView.findViewById(R.id.tv_content);
		tvContft.setText(R.string.login_out_ask);
		rootView.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						logOutDialog.dismiss();

					}
				});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logOutDialog.dismiss();
				exitTask();
			}
		});
		logOutDialog.setCanceledOnTouchOutside(false);
		logOutDialog.setContentView(rootView);
		Window dialogWindow = logOutDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		lp.width = (int) (SystemUtil.getScreenWidth(Act_Set.this) * 0.9);
		dialogWindow.setAttributes(lp);
		logOutDialog.show();
	}
	UiHandler getBusinessInfoHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_Set.this != null && !Act_Set.this.isFinishing()) {
				Logger.e("lzrtest", "获取企业信息： " + msg.what + "---" + msg.arg1
						+ "---" + msg.arg2 + "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 500:
					if (submitDialog.isShowing()) {
						submitDialog.dismiss();
					}
					// Only arg2 1 updates the stored data; other arg2 values just close the dialog
					// without any message.
					if (msg.arg2 == 1) {
						ProjectUtil.showTextToast(Act_Set.this, "刷新数据完成");
						String result = msg.obj.toString();
						String member = "";
						try {
							JSONObject jObj = new JSONObject(result);
							// If parsing fails, member stays empty, and Gson returns null for
							// empty input, so the bean check below skips every write.
							member = jObj.getString("member");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Gson gson = new Gson();
						MemberBean bean = gson.fromJson(member, MemberBean.class);
						if(bean!=null){
							// Each key is written through its own editor and apply call;
							// "isSavePublishMode" takes the tenant's autoTemplate, which the
							// switch reads in initView and restoreAutoSaveSwitch.
							spf.edit().putLong("loginmemberid", bean.id).apply();// 保存用户id
							spf.edit().putString("invitationCode", bean.invitationCode).apply();
							if(bean.tenant != null){
								spf.edit().putFloat("score", bean.tenant.score).apply();
								spf.edit().putString("logo", bean.tenant.logo).apply();
								spf.edit().putInt("positive", bean.tenant.positive).apply();
								spf.edit().putInt("moderate", bean.tenant.moderate).apply();
								spf.edit().putInt("negative", bean.tenant.negative).apply();
								spf.edit().putString("companyName", bean.tenant.name).apply();
								spf.edit().putBoolean("sincerity", bean.tenant.sincerity).apply();
								spf.edit().putString("status", bean.tenant.status).apply();
								spf.edit().putBoolean("onlineSettle", bean.tenant.onlineSettle).apply();
								spf.edit().putBoolean("isSavePublishMode", bean.tenant.autoTemplate).apply();
								
							}else{
								// Without a tenant, defaults are stored: zero score and counts,
								// empty logo, "匿名" as company name, "未认证" as status and every flag
								// false.
								spf.edit().putFloat("score", 0).apply();
								spf.edit().putString("logo", "").apply();
								spf.edit().putInt("positive", 0).apply();
								spf.edit().putInt("moderate", 0).apply();
								spf.edit().putInt("negative", 0).apply();
								spf.edit().putString("companyName", "匿名").apply();
								spf.edit().putBoolean("sincerity", false).apply();
								spf.edit().putString("status", "未认证").apply();
								spf.edit().putBoolean("onlineSettle", false).apply();
								spf.edit().putBoolean("isSavePublishMode", false).apply();
							}
						}
					} 
					break;
				case 600: // 网络超时
					if (submitDialog.isShowing()) {
						submitDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_Set.this,
							getString(R.string.nettimeout));
					break;
				case 700: // 任务为空
					if (submitDialog.isShowing()) {
						submitDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_Set.this,
							getString(R.string.taskerror));
					break;
				}
			}
		}
	};
	UiHandler exitHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Set.this != null && !Act_Set.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"
						+ msg.arg2 + "---\n" + msg.obj.toString());
				// Success, timeout and task failure are handled alike, so local login state is
				// cleared and the user is sent to Act_Login even when the logout request itself
				// failed.
				switch (msg.arg1) {
				case 500:
				case 600: // 网络超时
				case 700: // 任务为空
					spf.edit().putBoolean("islogin", false)
							.apply();
					spf.edit().putString("defWorkAddr", "").apply();
					spf.edit().putString("defWorkAddrID", "").apply();
					try {
						// A failure while clearing cookies is only printed and does not stop the
						// move to the login screen.
						SortNetWork.cleanCookieInfo(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					ProjectApplaction.getInstance().exit();
					Intent intent = new Intent(Act_Set.this,
							Act_Login.class);
					startActivity(intent);
					finish();
					break;
				}
			}
		}
	};
	/**
	 * 刷新企业信息任务
	 *
	 */
	private void getBusinessInfo() {
		try {
			// The dialog is shown before the task is built, so the catch below can dismiss it if
			// building or queueing throws.
			submitDialog.show();
			HttpTask getBusinessInfoTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					106, getBusinessInfoHandler);
			// This refresh task is queued with the single-task flag off, while exitTask and
			// perfectInfo turn it on.
			getBusinessInfoTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(getBusinessInfoTask);
		} catch (Exception e) {
			if (submitDialog.isShowing()) {
				submitDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
	/**
	 * 退出登录任务
	 *
	 */
	private void exitTask() {
		// Unlike the refresh, no progress dialog is shown; the reply goes to exitHandler.
		try {
			HttpTask exitTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					11, exitHandler);
			 exitTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(exitTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 信息完善任务
	 *
	 */
	private void perfectInfo(String autoTemplate) {
		try {
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(20, uiHandler);
			// Receives the string "true" or "false" from the switch listener; the reply is handled
			// by uiHandler.
			httpTask.addParam("autoTemplate", autoTemplate);
			httpTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void restoreAutoSaveSwitch() {
		UISwitchButton myBtn = (UISwitchButton) findViewById(R.id.template_publish);
		// Raising the flag around setChecked keeps the change listener from treating this
		// programmatic change as a user toggle; on success the stored value is the new state, on
		// failure the old one, which undoes the user's flip.
		restoringSwitch = true;
		myBtn.setChecked(spf.getBoolean("isSavePublishMode", false));
		restoringSwitch = false;
	}
	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Set.this != null && !Act_Set.this.isFinishing()) {
				switch (msg.arg1) {
				case 500:

					if (msg.arg2 == 1) {//成功
						// The toast and stored value follow autoSaveTem, the state requested by
						// the most recent toggle.
						if (autoSaveTem) {
							ProjectUtil.showTextToast(Act_Set.this, "职位发布后自动保存模板");
							spf.edit().putBoolean("isSavePublishMode", true).apply();
						}else {
							ProjectUtil.showTextToast(Act_Set.this, "关闭自动保存模板");
							spf.edit().putBoolean("isSavePublishMode", false).apply();
						}
					} else if (msg.arg2 == 3) {//请求失败
						// Server text is shown only when it contains Chinese characters; otherwise
						// a generic failure message replaces it, and arg2 4 below follows the same
						// rule.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_Set.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_Set.this, "数据请求失败");
						}
					} else if (msg.arg2 == 4) {//任务提交失败
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_Set.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_Set.this, "数据请求失败");
						}
					}else if(msg.arg2 == 5){//登录已失效，弹窗提示重新登录
						if(ProjectUtil.isContainChinese(msg.obj.toString())){
							reLoginDialog(msg.obj.toString());
						}else{
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						ProjectUtil.showTextToast(Act_Set.this,
								"数据请求失败");
						Logger.i("lzrtest", "雇主信息："+msg.obj.toString());
					}
					// the switch follows the stored setting, which only a success changes
					restoreAutoSaveSwitch();
					break;
				case 600:
					// Timeout and task failure also put the switch back to the stored setting,
					// since nothing was saved.
					restoreAutoSaveSwitch();
					ProjectUtil.showTextToast(Act_Set.this,
							R.string.nettimeout);
					break;
				case 700:
					restoreAutoSaveSwitch();
					ProjectUtil.showTextToast(Act_Set.this, R.string.taskerror);
					break;
				}
			}
		}
	};
/**
 * 弹出重新登录弹窗
 */
	private void reLoginDialog(String alert){
		// Uses the dialog_hit layout with its cancel button and divider made visible; confirming
		// clears only "islogin", calls the application's exit(), finishes this screen and opens
		// Act_Login.
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView = inflater.inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				spf.edit().putBoolean("islogin", false)
				.apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_Set.this,Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
