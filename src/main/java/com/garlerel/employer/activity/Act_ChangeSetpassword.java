/*
 * Lets the signed-in user change their password and then signs in again with the new one. A click
 * on the OK button hides the keyboard and runs updatePassword, which checks the three fields and
 * queues a network task whose progress arrives in updatePasswordHandler. When that handler sees
 * success it calls loginNet, which reuses the phone number kept in the spfconfig preferences and
 * the newPassword field. loginHandler then finishes the screen on success, or sends the user to
 * the login screen through goLogin on any failure. An expired session instead raises
 * reLoginDialog, which lets the user either stay or go to sign in.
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

//个人信息----修改密码
public class Act_ChangeSetpassword extends BaseActivity implements View.OnClickListener {

	/**
	 * Values read from the three fields by updatePassword; newPassword is kept so that loginNet
	 * can sign in with it after the change succeeds.
	 */
	private String oldPassword;
	private String newPassword;
	private String newRePassword;
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etNewRePassword;
	private Button btnOk;
	private Intent intent;
	/**
	 * Sent as the type parameter of the sign-in request built in loginNet.
	 */
	private final String loginPersonType = "tenant";
	HttpTask loginTask;
	/**
	 * Progress dialog opened when a task reports its start (arg1 100) and dismissed by the later
	 * status messages.
	 */
	private LoadDataDialog submitLoad;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submitLoad = new LoadDataDialog(this, "数据提交中......");
		setContentView(R.layout.act_change_setpassword);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initTitle("修改密码");
		etOldPassword = (EditText) findViewById(R.id.et_old_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etNewRePassword = (EditText) findViewById(R.id.et_new_repassword);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both header images leave the screen without submitting, hiding the keyboard first.
		case R.id.img_back:
		case R.id.img_again:
			ProjectUtil.hideSoftInput(this);
			finish();
			break;
		case R.id.btn_ok:
			// Hides the keyboard tied to the focused view, then validates and submits.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			updatePassword();
			break;
		default:
			break;
		}

	}

	/**
	 * Receives the status messages of the password-change task. arg1 holds the stage, arg2 holds
	 * the result code for stage 500, and msg.obj carries the server text. Messages that arrive
	 * while the activity is finishing skip every UI update except the final dialog dismiss.
	 */
	UiHandler updatePasswordHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_ChangeSetpassword.this != null
					&& !Act_ChangeSetpassword.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"
						+ msg.arg2 + "---\n" + msg.obj.toString());

				switch (msg.arg1) {
				case 100:
					if (submitLoad != null && !submitLoad.isShowing()) {
						submitLoad.show();
					}
					// This case returns rather than breaks, so the dismiss after the switch does
					// not close the dialog it has just opened.
					btnOk.setClickable(false);
					// 任务开始时保持加载框显示
					return;
				// Result 1 means the change was accepted and starts the automatic sign-in. Results
				// 3 and 4 show the server text when it contains Chinese characters, or a generic
				// failure otherwise. Result 5 opens the re-login dialog. Any other code shows a
				// generic failure and logs the text.
				case 500:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnOk.setClickable(true);
					if (msg.arg2 == 1) {
						ProjectUtil.showTextToast(Act_ChangeSetpassword.this,
								R.string.update_password_success);
						loginNet();
					} else if (msg.arg2 == 3) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this, "数据请求失败");
						}
					} else if (msg.arg2 == 4) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this, "数据请求失败");
						}
					} else if (msg.arg2 == 5) {
						if (ProjectUtil.isContainChinese(msg.obj
								.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						ProjectUtil.showTextToast(
								Act_ChangeSetpassword.this, "数据请求失败");
						Logger.i("lzrtest", "修改密码：" + msg.obj.toString());
					}
					break;
				// Stage 600 only restores the button; stage 700 also shows the task error string.
				case 600:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnOk.setClickable(true);
					break;
				case 700:
					if (submitLoad != null && submitLoad.isShowing()) {
						submitLoad.dismiss();
					}
					btnOk.setClickable(true);
					ProjectUtil.showTextToast(
							Act_ChangeSetpassword.this,
							getString(R.string.taskerror));
					break;
				default:
					break;
				}
			}
			// Runs for every message except stage 100, including those received while finishing,
			// so no message leaves the dialog showing.
			if (submitLoad != null && submitLoad.isShowing()) {
				submitLoad.dismiss();
			}
		}
	};

	/**
	 * 数据合法性验证
	 * */
	private void updatePassword() {
		// 获取当前输入的密码以及相关验证
		oldPassword = etOldPassword.getText().toString().trim();
		newPassword = etNewPassword.getText().toString().trim();
		newRePassword = etNewRePassword.getText().toString().trim();
		// Checks run in order and stop at the first failure, with one toast. They reject an empty
		// field, then a new password whose trimmed length is outside 6 to 16 (for example "abc12",
		// length 5, is rejected), then a new password equal to the old one, then a confirmation
		// that does not match.
		if (oldPassword == null || oldPassword.length() <= 0) {
			ProjectUtil.showTextToast(this,
					getString(R.string.old_password_null_error));
		} else if (newPassword == null || newPassword.length() <= 0) {
			ProjectUtil.showTextToast(this,
					getString(R.string.new_password_null_error));
		} else if (newRePassword == null || newRePassword.length() <= 0) {
			ProjectUtil.showTextToast(this,
					getString(R.string.re_password_null_error));
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			ProjectUtil.showTextToast(this, R.string.password_len_error);
			// Clears the confirmation and puts the cursor at the end of the new password so it can
			// be edited.
			etNewRePassword.setText("");
			etNewPassword.setSelection(etNewPassword.getText().length());
		} else if (oldPassword.equals(newPassword)) {
			ProjectUtil.showTextToast(this,
					getString(R.string.new_old_password_error));
			// Both new-password fields are cleared, and focus returns to the first one.
			etNewPassword.setText("");
			etNewRePassword.setText("");
			etNewPassword.requestFocus();
		} else if (!newPassword.equals(newRePassword)) {
			ProjectUtil.showTextToast(this,
					getString(R.string.password_reput_error));
			etNewRePassword.requestFocus();
		} else { // 验证无误时 更新密码
			try {
				// The old password goes out as its MD5 digest. The single-task flag is set before
				// the task is queued, and progress comes back through updatePasswordHandler.
				HttpTask updatePasswordTask = (HttpTask) TaskFactory
						.getInstance(getApplicationContext()).produceNetTask(
								15,
								updatePasswordHandler);
				updatePasswordTask.addParam("oldpassword",
						MD5Helper.getMd5Code(oldPassword));
				updatePasswordTask.addParam("newpassword", newPassword);
				updatePasswordTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(updatePasswordTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the results of the automatic sign-in started by loginNet. Result 1 dismisses the
	 * loading dialog and closes this screen. Results 3, 4, 5 and any other code, plus stages 600
	 * and 700, all end in goLogin, most after a toast.
	 */
	UiHandler loginHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_ChangeSetpassword.this != null
					&& !Act_ChangeSetpassword.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"
						+ msg.arg2 + "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 500:
					if (msg.arg2 == 1) {
						if (submitLoad != null) {
							submitLoad.diss();
						}
						finish();
					} else if (msg.arg2 == 3) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this, "登录失败");
						}
						goLogin();
					} else if (msg.arg2 == 4) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this, "登录失败");
						}
						goLogin();
					} else if (msg.arg2 == 5) {
						if (ProjectUtil
								.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_ChangeSetpassword.this, "登录失败");
						}
						goLogin();
					} else {
						Logger.e("lzrtest", "登录：" + msg.obj.toString());
						ProjectUtil
								.showTextToast(Act_ChangeSetpassword.this, "数据请求失败");
						goLogin();
					}
					break;
				case 600:
					goLogin();
					break;
				case 700:
					ProjectUtil.showTextToast(
							Act_ChangeSetpassword.this, "登录失败");
					goLogin();
					break;
				default:
					break;
				}
			}
		}

	};

	/**
	 * 返回登录页
	 * */
	private void goLogin() {
		// Marks the user as signed out in spfconfig and calls the application exit before opening
		// Act_Login and finishing this screen.
		getSharedPreferences("spfconfig",
				Context.MODE_PRIVATE).edit()
				.putBoolean("islogin", false).apply();
		ProjectApplaction.getInstance().exit();
		intent = new Intent(Act_ChangeSetpassword.this,
				Act_Login.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 重新登陆 详细文字对话框
	 * */
	private void reLoginDialog(String alert) {
		// Builds a two-button dialog from dialog_hit. Cancel only closes it and leaves the user
		// here. The confirm button clears the islogin flag, calls the application exit, finishes
		// this screen and opens Act_Login. Touches outside the dialog do not close it.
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
				Intent intent = new Intent(Act_ChangeSetpassword.this,
						Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// On a screen 1080 pixels wide this gives 972; the cast drops any fraction.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * 更换密码后登陆
	 */
	public void loginNet() {
		// Signs in again with the stored phone number and the newPassword field, so it depends on
		// updatePassword having set that field first. If no phone number is stored, nothing is
		// sent and the screen stays open with the loading dialog already closed.
		String phoneNumber = getSharedPreferences(
				"spfconfig",
				Context.MODE_PRIVATE)
				.getString("phonenum", null);
		if (phoneNumber != null) {
			try {
				loginTask = (HttpTask) TaskFactory.getInstance(
						getApplicationContext()).produceNetTask(
						1, loginHandler);
				loginTask.addParam("username", phoneNumber);
				// The new password is hashed here the same way the old one was for the change
				// request.
				loginTask.addParam("password",
						MD5Helper.getMd5Code(newPassword));
				loginTask.addParam("type", loginPersonType);
				loginTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(loginTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
