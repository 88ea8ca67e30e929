/*
 * First step of password recovery: it shows a captcha image from the server, checks the phone
 * number and typed captcha, then asks the server to send an SMS. Requests are built by TaskFactory
 * and queued on SortNetWork, and results come back as Messages to the two UiHandler fields, which
 * switch on msg.arg1 and treat arg2 == 1 as success. A fresh captcha is fetched on every onResume,
 * by the refresh button, and after any Chinese error from the SMS request. On success the server
 * reply and the phone number are passed to Act_RetrievePassword2.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.io.File;

public class Act_RetrievePassword extends BaseActivity implements
		OnClickListener {

	private EditText etPhone, etYzm;
	private ImageView imgYzm;
	private View next;
	private View refresh;
	private ProgressBar progressbar;
	private Intent intent;

	/**
	 * Both are set by getPasswordSmssend before the request is queued; phoneNum is read again in
	 * the success branch to hand it to the next screen.
	 */
	private String yzmStr, phoneNum;
	/**
	 * Holds the last decoded captcha image so that onDestroy can recycle it.
	 */
	private Bitmap bitmap = null;
	/**
	 * Created once in onCreate, then shown and dismissed by passwordSmssendHandler around the SMS
	 * request.
	 */
	private LoadDataDialog submitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retrieve_password);
		submitDialog = new LoadDataDialog(Act_RetrievePassword.this,
				"数据提交中......");
		initTitle("找回密码");
		etPhone = (EditText) findViewById(R.id.et_phone);
		etYzm = (EditText) findViewById(R.id.et_yzm);
		imgYzm = (ImageView) findViewById(R.id.img_yzm);
		imgYzm.setOnClickListener(this);
		next = findViewById(R.id.next);
		next.setOnClickListener(this);
		refresh = findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);

		progressbar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and again whenever the user comes back here, for example with back
		// from step two, so a new attempt gets a new image.
		getCaptcha();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			getPasswordSmssend();
			break;
		case R.id.refresh:
			getCaptcha(); // 获取验证码
			break;
		case R.id.img_back:
		case R.id.img_again:
			// Both the back image and the second image close this step after hiding the keyboard.
			ProjectUtil.hideSoftInput(Act_RetrievePassword.this);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Queues a captcha download whose progress and result go to captchaHandler; on success the
	 * downloaded File arrives in msg.obj.
	 */
	private void getCaptcha() {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					2, captchaHandler);
			task.setSingleTaskFlag(true);
			task.setDownLoadFileName("yzm.jpg");
			SortNetWork.addNetTask(task);

		} catch (Exception e) {
			// If building or queueing the task throws, no handler update follows, so the button is
			// re-enabled here rather than left off.
			refresh.setEnabled(true);
			e.printStackTrace();
		}

	}

	/**
	 * Checks run in order: empty phone, phone format, then empty captcha. The first failure shows
	 * its toast and returns before any request is built.
	 */
	private void getPasswordSmssend() {

		phoneNum = etPhone.getText().toString().trim();
		yzmStr = etYzm.getText().toString().trim();

		if (phoneNum == null || phoneNum.length() <= 0) {
			ProjectUtil.showTextToast(Act_RetrievePassword.this,
					getString(R.string.phone_null_error));
			return;
		} else if (!ProjectUtil.isPhoneNum(phoneNum)) {
			ProjectUtil.showTextToast(Act_RetrievePassword.this,
					getString(R.string.phone_error));
			return;
		} else if (yzmStr == null || yzmStr.length() <= 0) {
			ProjectUtil.showTextToast(Act_RetrievePassword.this,
					getString(R.string.yzm_null_error));
			return;
		}
		try {
			ProjectUtil.hideSoftInput(Act_RetrievePassword.this);
			HttpTask task = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					7, passwordSmssendHandler);

			// Both trimmed values are sent, and phoneNum keeps the number for the success branch.
			task.addParam("mobile", phoneNum);
			task.addParam("captcha", yzmStr);

			task.setSingleTaskFlag(true);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reacts to msg.arg1. On 100 it shows the spinner and disables refresh. On 500 it restores
	 * both and, when arg2 is 1, decodes the file into imgYzm. On 600 and 700 it only restores the
	 * controls, and 700 also shows a toast.
	 */
	UiHandler captchaHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RetrievePassword.this == null
					|| Act_RetrievePassword.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				progressbar.setVisibility(View.VISIBLE);
				refresh.setEnabled(false);
				break;
			case 500:
				refresh.setEnabled(true);
				progressbar.setVisibility(View.GONE);
				if (msg.arg2 == 1) {
					File file = (File) msg.obj;
					// decodeFile opens the file and closes it again
					bitmap = BitmapFactory.decodeFile(file.getPath());
					// A failed decode leaves the previous image in place and shows no toast.
					if (bitmap != null) {
						imgYzm.setImageBitmap(bitmap);
					}

				} else {
					ProjectUtil.showTextToast(Act_RetrievePassword.this,
							getString(R.string.yzm_get_error));
				}

				break;
			case 600:
				refresh.setEnabled(true);
				progressbar.setVisibility(View.GONE);
				break;
			case 700:
				refresh.setEnabled(true);
				progressbar.setVisibility(View.GONE);
				ProjectUtil.showTextToast(Act_RetrievePassword.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses the same arg1 codes as captchaHandler. On 100 it shows the submit dialog and blocks
	 * Next so a second request cannot be started while one is pending. On 500, 600 and 700 it
	 * dismisses the dialog and unblocks Next.
	 */
	UiHandler passwordSmssendHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_RetrievePassword.this == null
					|| Act_RetrievePassword.this.isFinishing()) {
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

					intent = new Intent(Act_RetrievePassword.this,
							Act_RetrievePassword2.class);
					// On success msg.obj is the server reply, which is passed under the key yzm
					// and shown as text on the next screen.
					intent.putExtra("yzm", msg.obj.toString());
					intent.putExtra("phoneNum", phoneNum);
					startActivity(intent);
				} else {
					// 数据请求有错误的中文提示
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_RetrievePassword.this,
								msg.obj.toString());
						// 手机有问题则将光标移到手机号末尾并清空验证码，验证码有问题清空验证码，图形验证码不管有什么问题都重新获取
						if (msg.obj.toString().contains("手机")) {
							etPhone.setSelection(etPhone.getText().length());
							etYzm.setText("");
						}
						if (msg.obj.toString().contains("验证码")) {
							etYzm.setText("");
							etYzm.requestFocus();
						}
						// Both keyword checks can match the same message. Whatever matched, a new
						// captcha image is requested.
						getCaptcha();
					} else {
						ProjectUtil.showTextToast(Act_RetrievePassword.this,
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
				ProjectUtil.showTextToast(Act_RetrievePassword.this,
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
		// Frees the pixels of the last captcha bitmap once the screen is destroyed.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
