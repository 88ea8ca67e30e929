/*
 * Starts changing the account's phone number. The user enters the current password and a new
 * number, and the next button hides the keyboard and calls smssend, which validates the input and
 * queues a network task. smssendHandler then updates the loading dialog and button and routes the
 * result, opening Act_ChangeSetphone2 on success. The number typed at send time is kept in
 * phoneNum and passed on together with msg.obj. An expired session leads to reLoginDialog.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.MD5Helper;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

//个人信息----修改手机号
public class Act_ChangeSetphone extends BaseActivity implements View.OnClickListener {

	private EditText etPhoneNum;
	private EditText etPassword;
	/**
	 * Filled by smssend and read later by smssendHandler, so the number forwarded is the one that
	 * passed validation.
	 */
	private String password;
	private String phoneNum;

	private Intent intent;
	private InputMethodManager imm;
	private Button btnNext;
	private LoadDataDialog submitLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_setphone);
		submitLoad = new LoadDataDialog(this, "数据提交中......");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Registers this screen with the application object, whose exit() is called when the user
		// chooses to sign in again.
		ProjectApplaction.getInstance().addActivity(this);
		initTitle("更换手机号");
		etPassword = (EditText) findViewById(R.id.et_password);
		etPhoneNum = (EditText) findViewById(R.id.et_new_phone);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
		case R.id.img_again:
			ProjectUtil.hideSoftInput(this);
			finish();
			break;
		case R.id.btn_next:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			smssend();
			break;

		default:
			break;
		}

	}

	/**
	 * Stage 100 in arg1 shows the dialog and disables the button, 500 carries the result in arg2,
	 * 600 just restores the button, and 700 also shows the task error text.
	 */
	UiHandler smssendHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_ChangeSetphone.this != null
					&& !Act_ChangeSetphone.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"
						+ msg.arg2 + "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 100:
					if (submitLoad != null && !submitLoad.isShowing()) {
						submitLoad.show();
					}
					btnNext.setClickable(false);
					break;
				case 500:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnNext.setClickable(true);
					// Result 1 opens the second step, passing the server text as yzm along with
					// the phone number. Results 3 and 4 show the server text if it contains
					// Chinese characters, or a generic failure otherwise. Result 5 opens the
					// re-login dialog, and other codes show nothing.
					if (msg.arg2 == 1) {
						intent = new Intent(
								Act_ChangeSetphone.this,
								Act_ChangeSetphone2.class);
						intent.putExtra("yzm", msg.obj.toString());
						intent.putExtra("phoneNum", phoneNum);
						startActivity(intent);
					} else if (msg.arg2 == 3) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetphone.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_ChangeSetphone.this,
									"数据请求失败");
						}
					} else if (msg.arg2 == 4) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetphone.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_ChangeSetphone.this,
									"数据请求失败");
						}
					} else if (msg.arg2 == 5) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					}
					break;
				case 600:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnNext.setClickable(true);
					break;
				case 700:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnNext.setClickable(true);
					ProjectUtil.showTextToast(
							Act_ChangeSetphone.this,
							getString(R.string.taskerror));
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 数据合法性验证
	 * */
	private void smssend() {
		password = etPassword.getText().toString().trim();
		phoneNum = etPhoneNum.getText().toString().trim();
		// Checks stop at the first failure: an empty password, then an empty number, then a number
		// that ProjectUtil.isPhoneNum rejects.
		if (password == null || password.length() <= 0) {
			ProjectUtil.showTextToast(this, R.string.password_null_error);
		} else if (phoneNum == null || phoneNum.length() <= 0) {
			ProjectUtil.showTextToast(this, R.string.phone_null_error);
		} else if (!ProjectUtil.isPhoneNum(phoneNum)) {
			ProjectUtil.showTextToast(this, R.string.phone_error);
		} else {
			try {
				HttpTask smssendTask = (HttpTask) TaskFactory.getInstance(
						getApplicationContext()).produceNetTask(
						12, smssendHandler);
				// The password is sent as its MD5 digest together with the number as typed.
				smssendTask.addParam("password", MD5Helper.getMd5Code(password));
				smssendTask.addParam("mobile", phoneNum);
				smssendTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(smssendTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 重新登陆 详细文字对话框
	 * */
	private void reLoginDialog(String alert) {
		// Cancel only closes the dialog. The confirm button clears islogin in spfconfig, calls the
		// application exit, finishes this screen and opens Act_Login. The dialog spans 90% of the
		// screen width and ignores touches outside it.
		final Dialog alertDialog = new Dialog(this,
				R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.dialog_hit, null);

		TextView tvContext = (TextView) rootView
				.findViewById(R.id.tv_content);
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
				getSharedPreferences("spfconfig",
						Context.MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_ChangeSetphone.this,
						Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

}
