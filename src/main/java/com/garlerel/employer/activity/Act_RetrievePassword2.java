/*
 * Second step: it shows the masked phone number and the value handed over from step one, takes the
 * SMS code the user types, and submits it to the server. A 60-second CountDownTimer gates the
 * resend button, and a successful resend replaces the shown value with the new reply. Two
 * UiHandlers receive the network results keyed on msg.arg1, treating arg2 == 1 as success; a
 * successful check opens Act_RetrievePassword3. The timer is cancelled in onDestroy.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

public class Act_RetrievePassword2 extends BaseActivity implements
		OnClickListener {

	private TextView tvPhoneNum, tvYzm;
	private Button btnReGet;
	private EditText etConfirmCode;
	private View next;
	private ImageView imgClear;
	/**
	 * Created by refreshTime, then started in onCreate and again on each resend.
	 */
	private CountDownTimer timer;
	private String phoneNum, confirmCode;
	private LoadDataDialog submitDialog;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retrieve_password2);
		submitDialog = new LoadDataDialog(Act_RetrievePassword2.this,
				"数据提交中......");
		initTitle("填写验证码");
		// refreshTime must run before start so the timer exists. Its callbacks write to btnReGet,
		// which is looked up just below; that works because start only posts the first tick to the
		// main looper, which runs after onCreate returns.
		refreshTime(); // 计时器
		timer.start();
		phoneNum = getIntent().getStringExtra("phoneNum"); // 获取传递过来的手机号
		etConfirmCode = (EditText) findViewById(R.id.et_confirmcode);
		imgClear = (ImageView) findViewById(R.id.clearInput);
		btnReGet = (Button) findViewById(R.id.btn_re_get);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num); // 显示添的电话号码
		imgClear.setOnClickListener(this);
		btnReGet.setOnClickListener(this);
		// Stays disabled until the countdown's onFinish enables it.
		btnReGet.setEnabled(false);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
		// Keeps the first three characters and everything from index 7, masking the four between.
		// Example: for 12345678901 (length 11), substring(3) has length 8, so the prefix is
		// substring(0, 3) = 123 and the result is 123****8901. The number must have at least seven
		// characters or substring throws.
		String phoneNumShow = phoneNum.substring(0,
				phoneNum.length() - phoneNum.substring(3).length()) + "****"
				+ phoneNum.substring(7);
		tvPhoneNum.setText(phoneNumShow);
		tvYzm = (TextView) findViewById(R.id.tv_yzm);
		// Shows the server reply passed from step one under the key yzm.
		tvYzm.setText(getIntent().getStringExtra("yzm")); // 获取传递过来的验证码
		next = findViewById(R.id.next);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
		case R.id.img_again:
			ProjectUtil.hideSoftInput(Act_RetrievePassword2.this);
			finish();
			break;
		case R.id.clearInput:
			etConfirmCode.setText("");
			break;
		case R.id.btn_re_get:
			// The resend task is queued without parameters. The countdown then restarts and the
			// button stays off until onFinish.
			getPasswordReSmssend(); // 重新获取短信
			timer.start();
			btnReGet.setEnabled(false);
			break;
		case R.id.next:
			passwordValicode(); // 请求提交接口
			break;
		default:
			break;
		}
	}

	/**
	 * 短信倒数计时 需要手动start
	 */
	private void refreshTime() {
		// Counts 60 s in 1 s steps. onTick shows whole seconds left, so 59000 ms becomes 59(S),
		// and onFinish re-enables the button and resets its label.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btnReGet.setText(millisUntilFinished / 1000 + "(S)");
			}

			@Override
			public void onFinish() {
				btnReGet.setEnabled(true);
				btnReGet.setText("重新获取");
			}
		};
	}

	// 请求校验短信验证码接口
	private void passwordValicode() {

		// Only emptiness is checked; the trimmed code is sent as valicode.
		confirmCode = etConfirmCode.getText().toString().trim();
		if (confirmCode == null || confirmCode.length() <= 0) {
			ProjectUtil.showTextToast(Act_RetrievePassword2.this,
					getString(R.string.yzm_null_error));
			return;
		}
		try {
			ProjectUtil.hideSoftInput(Act_RetrievePassword2.this);
			HttpTask task = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					9, passwordValicodeHandler);

			task.addParam("valicode", confirmCode);
			task.setSingleTaskFlag(true);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On 100 it shows the submit dialog and blocks Next. On 500, 600 and 700 it dismisses the
	 * dialog and unblocks Next; 500 opens step three when arg2 is 1, and 700 shows the task error
	 * toast.
	 */
	UiHandler passwordValicodeHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RetrievePassword2.this == null
					|| Act_RetrievePassword2.this.isFinishing()) {
				return;
			}
			Logger.e("devtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2
					+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100:

				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				next.setClickable(false);
				break;
			case 500:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				next.setClickable(true);
				if (msg.arg2 == 1) {
					intent = new Intent(Act_RetrievePassword2.this,
							Act_RetrievePassword3.class);
					// No extras are passed, and this screen stays in the back stack below step
					// three.
					startActivity(intent);
				} else {
					// 数据请求有错误的中文提示
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_RetrievePassword2.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_RetrievePassword2.this,
								"数据请求失败");
					}
				}
				break;
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				next.setClickable(true);
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				next.setClickable(true);
				ProjectUtil.showTextToast(Act_RetrievePassword2.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	// 请求重新获取短信接口
	private void getPasswordReSmssend() {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					8, passwordReSmssendHandler);

			task.setSingleTaskFlag(true);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resend updates touch neither the dialog nor any button, and only 500 and 700 give feedback.
	 * A successful reply replaces the value shown in tvYzm.
	 */
	UiHandler passwordReSmssendHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RetrievePassword2.this == null
					|| Act_RetrievePassword2.this.isFinishing()) {
				return;
			}
			Logger.e("devtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2
					+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100:

				break;
			case 500:
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_RetrievePassword2.this,
							R.string.remessage_hint);
					tvYzm.setText(msg.obj.toString());
				} else {
					// 数据请求有错误的中文提示
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_RetrievePassword2.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_RetrievePassword2.this,
								"数据请求失败");
					}
				}
				break;
			case 600:

				break;
			case 700:

				ProjectUtil.showTextToast(Act_RetrievePassword2.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that no tick or onFinish touches the button after the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

}
