/*
 * Final step: it reads the new password twice, checks it locally and sends it to the server. The
 * checks run in order: first field empty, second field empty, first field's length outside 6 to
 * 12, then the two fields differ. The first failing check shows a toast and stops. The result
 * arrives at setNewPasswordHandler keyed on msg.arg1, and success with arg2 == 1 returns to
 * Act_Login.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

public class Act_RetrievePassword3 extends BaseActivity implements
		OnClickListener {

	private EditText textPassword, textPassword2;
	private View btn_ok;
	private String password, password2;
	private LoadDataDialog submitDialog;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retrieve_password3);
		submitDialog = new LoadDataDialog(Act_RetrievePassword3.this,
				"数据提交中......");
		initTitle("设置新密码");
		textPassword = (EditText) findViewById(R.id.et_new_password);
		textPassword2 = (EditText) findViewById(R.id.et_new_repassword);

		btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			setNewPassword();
			break;
		case R.id.img_back:
		case R.id.img_again:
			ProjectUtil.hideSoftInput(Act_RetrievePassword3.this);
			finish();
			break;
		default:
			break;
		}
	}

	// 请求设置新密码接口
	private void setNewPassword() {

		password = textPassword.getText().toString().trim();
		password2 = textPassword2.getText().toString().trim();
		if (password == null || password.length() <= 0) {
			ProjectUtil.showTextToast(Act_RetrievePassword3.this,
					getString(R.string.password_null_error));
			return;
		} else if (password2 == null || password2.length() <= 0) {
			ProjectUtil.showTextToast(Act_RetrievePassword3.this,
					getString(R.string.re_password_null_error));
			return;
		} else if (password.length() < 6 || password.length() > 12) {
			ProjectUtil.showTextToast(Act_RetrievePassword3.this,
					getString(R.string.password_len_error));
			return;
		} else if (!password.equals(password2)) {
			ProjectUtil.showTextToast(Act_RetrievePassword3.this,
					getString(R.string.password_reput_error));
			// On a mismatch only the confirmation field is cleared and focused, so the first entry
			// is kept.
			textPassword2.setText("");
			textPassword2.requestFocus();
			return;
		}

		try {
			ProjectUtil.hideSoftInput(Act_RetrievePassword3.this);
			HttpTask task = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					10, setNewPasswordHandler);

			// Only the first field is sent, and at this point it equals the second.
			task.addParam("password", password);
			task.setSingleTaskFlag(true);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On 100 it shows the dialog and blocks the OK button so a second submit cannot start while
	 * one is pending. On 500, 600 and 700 it dismisses the dialog and unblocks the button, and 700
	 * adds the task error toast.
	 */
	UiHandler setNewPasswordHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RetrievePassword3.this == null
					|| Act_RetrievePassword3.this.isFinishing()) {
				return;
			}
			Logger.e("devtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2
					+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100:

				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				btn_ok.setClickable(false);
				break;
			case 500:

				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_RetrievePassword3.this,
							R.string.password_success);
					intent = new Intent(Act_RetrievePassword3.this,
							Act_Login.class);
					// With CLEAR_TOP, if Act_Login is already in the task, the activities above
					// it, including these recovery steps, are finished rather than a new login
					// screen being stacked on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					// 数据请求有错误的中文提示
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_RetrievePassword3.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_RetrievePassword3.this,
								"数据请求失败");
					}
				}
				break;
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				ProjectUtil.showTextToast(Act_RetrievePassword3.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

}
