/*
 * Collects the new account password and an optional invitation code, checks them locally, then
 * submits them through a network task whose progress comes back to setPasswordHandler. The phone
 * number arrives as the "phoneNum" intent extra from the previous screen. On a successful reply
 * the handler saves that number to the "spfconfig" preferences, opens Act_RegisterInfo with the
 * password, and asks the first registered activity, cast to Act_Login, to log in. It then
 * finishes. The agreement checkbox gates the finish button.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

public class Act_RegisterPassword extends BaseActivity implements
		View.OnClickListener {

	private TextView textRegProtocol;
	private EditText textInvCode;
	private EditText textPassword;
	private EditText textPassword2;
	private CheckBox checkbox;
	private Button btnFinish;
	private Intent intent;

	private String phoneNum;// 手机号码
	private String password;// 密码
	private String password2;// 再次密码
	private String invCode;// 邀请码

	private LoadDataDialog submitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_setpassword);
		submitDialog = new LoadDataDialog(this, "数据提交中......");
		// The activity is registered with the application list, which the success path later
		// indexes at position 0 to reach the login screen.
		ProjectApplaction.getInstance().addActivity(this);
		// 得到手机号码
		phoneNum = getIntent().getStringExtra("phoneNum");
		initView();
	}

	private void initView() {
		initTitle(getString(R.string.set_password));
		textRegProtocol = (TextView) findViewById(R.id.text_reg_agr);
		textRegProtocol.setOnClickListener(this);
		textInvCode = (EditText) findViewById(R.id.text_inv_code);
		textPassword = (EditText) findViewById(R.id.text_password);
		textPassword2 = (EditText) findViewById(R.id.text_password2);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(this);
		// The button starts enabled whatever the checkbox's initial state is; only a later toggle
		// of the checkbox changes it.
		btnFinish.setEnabled(true);
		findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btnFinish.setEnabled(true);
				} else {
					btnFinish.setEnabled(false);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
        case R.id.img_again:
			ProjectUtil.hideSoftInput(this);
			finish();
			break;

		case R.id.text_reg_agr:// 注册协议
			// Opens the registration agreement identified by the key "tenantRegiste".
			ProjectUtil.showProtocol(this, "tenantRegiste",
					"注册协议");
			break;

		case R.id.btn_finish:// 完成实现注册
			setPassword();
			break;
		}

	}

	/** 设置密码 */
	private void setPassword() {
		// 获取密码和再次密码
		password = textPassword.getText().toString().trim();
		password2 = textPassword2.getText().toString().trim();

		invCode = textInvCode.getText().toString().trim();

		// Checks run in order and stop at the first failure: empty password, empty repeat, length
		// outside 6–16, then mismatch. Lengths are measured after trim(), so " 12345 " counts as 5
		// and fails the length check.
		if (password == null || password.length() <= 0) {
			ProjectUtil.showTextToast(this, getString(R.string.password_null_error));
		} else if (password2 == null || password2.length() <= 0) {// 再次密码不能为空
			ProjectUtil.showTextToast(this, getString(R.string.re_password_null_error));
		} else if (password.length() < 6 || password.length() > 16) {// 密码长度为6-16位
			ProjectUtil.showTextToast(this, R.string.password_len_error);
		} else if (!password.equals(password2)) {// 两次输入密码是否一致
			ProjectUtil.showTextToast(this, getString(R.string.password_reput_error));
		} else {
			try {
				ProjectUtil.hideSoftInput(this);

				// The factory builds the request and ties it to setPasswordHandler, which receives
				// every progress message for this submission.
				HttpTask setPasswordTask = (HttpTask) TaskFactory.getInstance(
						getApplicationContext()).produceNetTask(5,
						setPasswordHandler);
				setPasswordTask.addParam("password", password);
				if (invCode != null && invCode.length() > 0) {
				}
				// The invitation code is added whether or not it is empty, so an empty field is
				// sent as an empty string.
				setPasswordTask.addParam("theInvitationCode", invCode);
				setPasswordTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(setPasswordTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	UiHandler setPasswordHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RegisterPassword.this == null
					|| Act_RegisterPassword.this.isFinishing()) {
				return;
			}
			// The handler switches on arg1; for the 500 case, arg2 == 1 selects the success path
			// and msg.obj carries the server's text otherwise.
			Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2
					+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			// Shows the submit dialog and blocks further finish clicks; each of the 500, 600 and
			// 700 cases hides the dialog and restores clicks.
			case 100:

				if (submitDialog != null && !submitDialog.isShowing())
					submitDialog.show();
				btnFinish.setClickable(false);
				break;

			case 500:
				if (submitDialog != null && submitDialog.isShowing())
					submitDialog.dismiss();
				btnFinish.setClickable(true);
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_RegisterPassword.this,
							R.string.register_success);
					SharedPreferences spf = getSharedPreferences("spfconfig",
							Context.MODE_PRIVATE);
					// Stores the number under "phonenum" in "spfconfig", the same preference file
					// Act_RegisterPhone uses.
					spf.edit().putString("phonenum", phoneNum).apply();

					intent = new Intent(Act_RegisterPassword.this,
							Act_RegisterInfo.class);
					intent.putExtra("password", password);
					startActivity(intent);

					// Relies on the activity at index 0 of the application's list being the login
					// screen.
					Act_Login act_Login = (Act_Login) ProjectApplaction
							.getInstance().getActivity(0);
					act_Login.loginOther(phoneNum, password, false);
					finish();
				} else {
					// Server text is shown only when it contains Chinese characters; any other
					// reply is replaced by a generic failure message.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_RegisterPassword.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_RegisterPassword.this,
								"数据请求失败");
					}
				}
				break;

			case 600:
				if (submitDialog != null && submitDialog.isShowing())
					submitDialog.dismiss();
				btnFinish.setClickable(true);
				break;

			case 700:
				if (submitDialog != null && submitDialog.isShowing())
					submitDialog.dismiss();
				btnFinish.setClickable(true);
				ProjectUtil.showTextToast(Act_RegisterPassword.this,
						getString(R.string.taskerror));
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a visible dialog from outliving its window.
		if (submitDialog != null && submitDialog.isShowing())
			submitDialog.dismiss();
	}
}
