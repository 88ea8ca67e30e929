/*
 * Login screen for a "tenant" account: it prefills the last phone number, validates phone and
 * password, and sends a login network task whose progress and result arrive in loginHandler. On
 * success the handler writes the member id, invitation code and tenant profile fields into the
 * "spfconfig" preferences, sets "islogin" and opens Act_Main; onResume also forwards to Act_Main
 * whenever "islogin" is already true. With the "skipLogin" intent extra, login runs straight from
 * onCreate using the stored phone number and the password extra. uiHandler parses a protocol list
 * and stores each ProtocolTable row through dbHelper.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.table.ProtocolTable;
import com.garlerel.employer.update.APP4Grade;
import com.garlerel.employer.util.MD5Helper;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.ProtocolNet;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Login extends BaseActivity implements OnClickListener, OnFocusChangeListener {
	// 手机号
	private EditText tv_phoneNumber;
	// 密码
	private EditText tv_password;
	// 登录
	private View btn_login;
	//登录身份
	private final String loginPersonType = "tenant";
	//登录成功后是否跳转首页
	private boolean toNext = true;
	//数据库
	private SQLiteHelper dbHelper;
	// 配置文件
	private SharedPreferences spf;
	private LoadDataDialog loadDataDialog;
	private String phoneNum = "";
	private String password = "";
	/**
	 * Read from the launching intent; when true, login() uses phoneNum and password as loaded in
	 * onCreate instead of reading the text fields.
	 */
	private boolean skipLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		loadDataDialog = new LoadDataDialog(this, "登录中......");
		skipLogin = getIntent().getBooleanExtra("skipLogin", false);
		// Only the skipLogin path uses this value; if the extra is absent it is null, and login()
		// then shows the empty-password error.
		password = getIntent().getStringExtra("password");
		// 注册该Activity标识到自定义的Application中
		ProjectApplaction.getInstance().addActivity(this);
		dbHelper = SQLiteHelper.getInstance(this, "yuepin.db", 1);
		spf = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
		// Written by a successful login, so the field is prefilled with the last number used; the
		// "" default keeps setSelection in initView at position 0.
		phoneNum = spf.getString("phonenum", "");
		// 登录之前 先获取协议 然后判断哪些要更新
		if (!spf.getBoolean("hasAllProtocol", false)) {
			new ProtocolNet(this);
			spf.edit().putBoolean("hasAllProtocol", true).commit();
		}
		
		//如果是已经登录过，跳过跳入首页
		if (skipLogin) {
			// Runs before initView, so the text fields are still null here; this works only
			// because login() skips reading them when skipLogin is true.
			login();
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any stored login sends the user straight on and finishes this screen, so returning to it
		// while logged in does not show the form.
		if (spf.getBoolean("islogin", false)) {
			//检查更新
			APP4Grade.VersonCheck(getApplicationContext(), false);
			nextActivity(Act_Main.class, true);
		}
	}

	public void initView() {
		tv_phoneNumber = (EditText) findViewById(R.id.tv_phoneNumber);
		tv_password = (EditText) findViewById(R.id.tv_password);
		tv_phoneNumber.setText(phoneNum);
		// Puts the cursor after the prefilled number, e.g. position 11 for an 11-digit number.
		tv_phoneNumber.setSelection(phoneNum.length());
		btn_login = findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		findViewById(R.id.forget_password).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);

		tv_phoneNumber.setOnFocusChangeListener(this);
		tv_password.setOnFocusChangeListener(this);
	}

	/**
	 * With isFinish true the login screen is removed from the back stack, so Back from the next
	 * screen does not return here.
	 */
	private void nextActivity(Class<?> cls, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	private void showLoginError(String hit) {
		ProjectUtil.showTextToast(this, hit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:// 忘记密码
			nextActivity(Act_RetrievePassword.class, false);
			break;

		case R.id.register:// 注册
			nextActivity(Act_RegisterPhone.class, false);
			break;

		case R.id.btn_login:// 登录
			login();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * 判断是否满足登录规则： 电话号码规则判断， 密码规则判断
	 */
	private void login() {
		if (!skipLogin) {
			phoneNum = tv_phoneNumber.getText().toString().trim();
			password = tv_password.getText().toString().trim();
		}
		// Checks stop at the first failure, in this order: empty phone, phone rejected by
		// ProjectUtil.isPhoneNum, empty password; only when all pass is the request sent.
		if (phoneNum == null || phoneNum.length() <= 0) {
			showLoginError(getString(R.string.phone_null_error));
		} else if (!ProjectUtil.isPhoneNum(phoneNum)) {
			showLoginError(getString(R.string.phone_error));
		} else if (password == null || password.length() <= 0) {
			showLoginError(getString(R.string.password_null_error));
		} else {
			loginNet();
		}
	}

	/**
	 * Kept in a field so onBackPressed can cancel the request that is still running.
	 */
	HttpTask loginTask;
	public void loginNet() {
		try {
			loginTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext())
					.produceNetTask(1, loginHandler);
			loginTask.addParam("username", phoneNum);
			// The password goes out as the MD5Helper digest rather than as typed; the username is
			// the trimmed phone number.
			loginTask.addParam("password", MD5Helper.getMd5Code(password));
			loginTask.addParam("type", loginPersonType);
			loginTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(loginTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler loginHandler = new UiHandler() {

		public void receiverMessage(Message msg) {
			// Messages that arrive after the screen starts finishing are ignored so no dialog or
			// toast is shown on a closing activity.
			if (Act_Login.this == null || Act_Login.this.isFinishing()) {
				return;
			}
			Logger.e("lzrtest", msg.what+"---"+msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100:
				// The button stays unclickable while the dialog is up so a second tap cannot queue
				// another login; cases 500, 600 and 700 make it clickable again.
				btn_login.setClickable(false);
				ProjectUtil.hideSoftInput(Act_Login.this);
				if (loadDataDialog != null && !isFinishing()) {
					loadDataDialog.show();
				}
				break;
			case 500:
				btn_login.setClickable(true);
				if (loadDataDialog != null) {
					loadDataDialog.dismiss();
				}
				// arg2 1 takes the success path; 3, 4 and 5 show the server text if it contains
				// Chinese and a generic failure toast otherwise; any other value shows a
				// request-failed toast.
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();

					String member = "";
					try {
						JSONObject object = new JSONObject(result);
						// If the result is not JSON with a "member" string, member stays "" and
						// Gson returns null, so the bean == null branch stores id 0 and an empty
						// invitation code.
						member = object.getString("member");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Gson gson = new Gson();

					MemberBean bean = gson.fromJson(member, MemberBean.class);
					// Each value is written with its own editor and apply(), so the writes are
					// queued separately rather than as one batch.
					spf.edit().putBoolean("islogin", true).apply();
					spf.edit().putString("loginpersontype", loginPersonType).apply();
					spf.edit().putString("phonenum", phoneNum).apply();

					if (bean != null) {
						spf.edit().putLong("loginmemberid", bean.id).apply();
						spf.edit().putString("invitationCode", bean.invitationCode).apply();
						// The tenant profile is copied only when tenant, its name and photographs
						// are all present; otherwise placeholders are stored: score 4.5, zero
						// ratings, an anonymous company name, an unverified status and
						// tenantIsNull true.
						if(bean.tenant != null && bean.tenant.name != null
							&& bean.tenant.photographs != null){
							spf.edit().putBoolean("tenantIsNull", false).apply();
							spf.edit().putFloat("score", bean.tenant.score)
									.apply();
							spf.edit().putString("logo", bean.tenant.logo)
									.apply();
							spf.edit().putInt("positive", bean.tenant.positive)
									.apply();
							spf.edit().putInt("moderate", bean.tenant.moderate)
									.apply();
							spf.edit().putInt("negative", bean.tenant.negative)
									.apply();
							spf.edit().putString("companyName", bean.tenant.name)
									.apply();
							spf.edit()
									.putBoolean("sincerity", bean.tenant.sincerity)
									.apply();
							spf.edit().putString("status", bean.tenant.status)
									.apply(); // 认证状态
							spf.edit()
									.putBoolean("onlineSettle",
											bean.tenant.onlineSettle).apply();
							spf.edit()
									.putBoolean("isSavePublishMode",
											bean.tenant.autoTemplate).apply();
						}else{
							spf.edit().putBoolean("tenantIsNull", true).apply();
							spf.edit().putFloat("score", 4.5f)
									.apply();
							spf.edit().putString("logo", "")
									.apply();
							spf.edit().putInt("positive", 0)
									.apply();
							spf.edit().putInt("moderate", 0)
									.apply();
							spf.edit().putInt("negative", 0)
									.apply();
							spf.edit().putString("companyName", "匿名")
									.apply();
							spf.edit()
									.putBoolean("sincerity", false)
									.apply();
							spf.edit().putString("status", "未认证")
									.apply(); // 认证状态
							spf.edit()
									.putBoolean("onlineSettle",
											false).apply();
							spf.edit()
									.putBoolean("isSavePublishMode",
											false).apply();
						}
					} else {
						spf.edit().putLong("loginmemberid", 0).apply();
						spf.edit().putString("invitationCode", "").apply();
					}
					
					//检查更新
					APP4Grade.VersonCheck(getApplicationContext(), false);
					// "islogin" is written again here with commit(), which saves synchronously
					// before this screen is finished.
					if (toNext) {
						nextActivity(Act_Main.class, true);
						android.content.SharedPreferences.Editor editor = getSharedPreferences(
								"spfconfig", Context.MODE_PRIVATE).edit();
						editor.putBoolean("islogin", true);
						editor.commit();
					}
				} else {
					if (msg.arg2 == 3) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							showLoginError(msg.obj.toString());
						} else {
							showLoginError("登录失败");
						}
					} else if (msg.arg2 == 4) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							showLoginError(msg.obj.toString());
						} else {
							showLoginError("登录失败");
						}
					} else if (msg.arg2 == 5) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							showLoginError(msg.obj.toString());
						} else {
							showLoginError("登录失败");
						}

					} else {
						Logger.e("lzrtest", "登录："+msg.obj.toString());
						showLoginError("数据请求失败");
					}
				}
				break;
			// 600 only restores the button and dialog with no message, while 700 also shows a
			// login-failed toast.
			case 600:
				btn_login.setClickable(true);
				if (loadDataDialog != null) {
					loadDataDialog.dismiss();
				}
				break;
			case 700:
				btn_login.setClickable(true);
				if (loadDataDialog != null) {
					loadDataDialog.dismiss();
				}
				showLoginError("登录失败");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends credentials supplied by the caller directly to loginNet, bypassing login()'s
	 * validation and the text fields; toNext decides whether success opens Act_Main.
	 */
	public void loginOther(String phoneNum,String password,boolean toNext){
		this.toNext = toNext;
		this.phoneNum = phoneNum;
		this.password = password;
		loginNet();
	}

	/**
	 * Requests the protocol list with task id 129; results are delivered to uiHandler.
	 */
	public void protocolNet() {
		try {
			HttpTask setPasswordTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext()).produceNetTask(129,
							uiHandler);
			setPasswordTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(setPasswordTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler uiHandler = new UiHandler() {

		public void receiverMessage(Message msg) {
			if (Act_Login.this == null || Act_Login.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 500:
				// On success the "protocols" JSON array is turned into ProtocolTable objects with
				// a Gson TypeToken and each one is inserted or updated in the local database.
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					String resultstr = "";
					try {
						JSONObject object = new JSONObject(result);
						resultstr = object.getString("protocols");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					ArrayList<ProtocolTable> lists = gson.fromJson(resultstr,
							new TypeToken<ArrayList<ProtocolTable>>() {
							}.getType());
					for (ProtocolTable protocol : lists) {
						protocol.insertOrUpdateLocalDataBase(
								getApplicationContext(), dbHelper);
					}
				}else{
					Logger.e("lzrtest", "获取协议信息："+msg.obj.toString());
				}
				break;
			case 600:
				Logger.e("lzrtest", "获取协议信息：2131230795");
				break;
			case 700:
				Logger.e("lzrtest", "获取协议信息：2131230956");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * super finishes the activity first; any login request still running is then cancelled so its
	 * handler does no further work.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (loginTask != null) {
			loginTask.cancelTask(true);
		}
	};
}
