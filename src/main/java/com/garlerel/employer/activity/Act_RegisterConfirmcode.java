/*
 * Second registration step: the user types the SMS verification code sent to the number passed in
 * as "phoneNum", and on acceptance moves on to Act_RegisterPassword with that same number. A
 * 60-second CountDownTimer keeps the resend button disabled and counting down, and each resend
 * restarts it. Two UiHandlers receive status messages in arg1 from queued network tasks, one for
 * checking the code and one for resending it. The activity registers itself with ProjectApplaction
 * and cancels the timer in onDestroy.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Act_RegisterConfirmcode extends BaseActivity implements OnClickListener, TextWatcher {
	private EditText etConfirmCode;
	private Button btnReGet;
	private View next;
	private CountDownTimer timer;
	private Intent intent;
	private String confirmCode, phoneNum;
	private LoadDataDialog submitDialog;
	private ImageView imgClear;
	private TextView tvPhoneNum, tvYzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_confirmcode);
		submitDialog = new LoadDataDialog(this, "数据提交中......");
		ProjectApplaction.getInstance().addActivity(this);
		phoneNum = getIntent().getStringExtra("phoneNum");
		initView();
	}

	public void initView() {
		initTitle("填写验证码");
		next = findViewById(R.id.btn_ok);
		next.setOnClickListener(this);
		// refreshTime must run before timer.start or timer is null; the first tick is delivered
		// through the main looper after initView returns, by which time btnReGet is assigned.
		refreshTime();
		timer.start();
		etConfirmCode = (EditText) findViewById(R.id.et_confirmcode);
		imgClear = (ImageView) findViewById(R.id.clearInput);
		btnReGet = (Button) findViewById(R.id.btn_re_get);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		imgClear.setOnClickListener(this);
		btnReGet.setOnClickListener(this);
		// Stays disabled until the timer's onFinish enables it.
		btnReGet.setEnabled(false);
		etConfirmCode.addTextChangedListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
		// mask the middle digits of the phone number
		String phoneNumShow = phoneNum.substring(0, phoneNum.length()
				- phoneNum.substring(3).length())
				+ "****" + phoneNum.substring(7);
		// The mask keeps the first three characters and everything from index 7, so "12345678901"
		// becomes "123****8901"; a number shorter than seven characters makes substring throw.
		tvPhoneNum.setText(phoneNumShow);
		tvYzm = (TextView) findViewById(R.id.tv_yzm);
		// Shows the "yzm" extra exactly as passed in; a resend later overwrites it.
		tvYzm.setText(getIntent().getStringExtra("yzm"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			registeValicode();
			break;
		case R.id.img_back:
		// Both back and again only hide the keyboard and finish, returning to the previous step.
		case R.id.img_again:
			ProjectUtil.hideSoftInput(this);
			finish();
			break;
		case R.id.clearInput:
			etConfirmCode.setText("");
			break;
		case R.id.btn_re_get:
			// Resending clears the input, disables the button and restarts the same timer from 60
			// seconds.
			getRegisteReSmssend();
			etConfirmCode.setText("");
			btnReGet.setEnabled(false);
			timer.start();
			break;
		default:
			break;
		}
	}

	private void refreshTime() {
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 45,300 ms remaining shows "45(S)".
				btnReGet.setText((millisUntilFinished / 1000)+"(S)");
			}

			@Override
			public void onFinish() {
				btnReGet.setEnabled(true);
				btnReGet.setText("重新获取");
			}
		};
	}

	private void registeValicode() {
		confirmCode = etConfirmCode.getText().toString().trim();
		// Because the text is trimmed first, whitespace-only input counts as empty and gets the
		// toast.
		if (confirmCode != null && confirmCode.length() > 0) {
			try {
				ProjectUtil.hideSoftInput(this);
				HttpTask registeValicodeTask = (HttpTask) TaskFactory
						.getInstance(getApplicationContext()).produceNetTask(
								4,
								registeValicodeHandler);
				registeValicodeTask.addParam("valicode", confirmCode);
				registeValicodeTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(registeValicodeTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ProjectUtil.showTextToast(this, getString(R.string.yzm_null_error));
		}
	}

	UiHandler registeValicodeHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_RegisterConfirmcode.this != null && !Act_RegisterConfirmcode.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"+ msg.arg2 + "---\n" + msg.obj.toString());
				// arg1 carries the task status; arg2 == 1 marks a successful result
				switch (msg.arg1) {
				case 100:
					if (submitDialog != null && !submitDialog.isShowing()) {
						submitDialog.show();
					}
					// While the check is running, next can't be clicked, so repeated taps don't
					// queue a second check; the 500, 600 and 700 branches each restore it.
					next.setClickable(false);
					break;
				case 500:
					if (submitDialog != null && submitDialog.isShowing()) {
						submitDialog.dismiss();
					}
					next.setClickable(true);
					if (msg.arg2 == 1) {
						// This activity is not finished on success, so pressing back on the
						// password screen returns here.
						intent = new Intent(Act_RegisterConfirmcode.this, Act_RegisterPassword.class);
						intent.putExtra("phoneNum", phoneNum);
						startActivity(intent);
					} else {
						// Both branches show the server text unchanged.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_RegisterConfirmcode.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_RegisterConfirmcode.this,msg.obj.toString());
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
					ProjectUtil.showTextToast(Act_RegisterConfirmcode.this, getString(R.string.taskerror));
					break;
				default:
					break;
				}
			}
		};
	};

	private void getRegisteReSmssend() {
		try {
			HttpTask registeReSmssendTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(6,registeReSmssendHandler);
			registeReSmssendTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(registeReSmssendTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler registeReSmssendHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_RegisterConfirmcode.this != null && !Act_RegisterConfirmcode.this.isFinishing()) {
				Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---"+ msg.arg2+ "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 500:
					if (msg.arg2 == 1) {
						ProjectUtil
								.showTextToast(Act_RegisterConfirmcode.this,
										R.string.remessage_hint);
						// On success the response text is written into tvYzm, the same view that
						// was first filled from the "yzm" extra.
						tvYzm.setText(msg.obj.toString());
					} else {
						// Failure text that contains Chinese is shown as is; any other text is
						// replaced by a generic failure message.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_RegisterConfirmcode.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_RegisterConfirmcode.this, "数据请求失败");
						}
					}
					break;
				// This handler has no dialog, so statuses 100 and 600 fall through to default.
				case 700:
					ProjectUtil.showTextToast(Act_RegisterConfirmcode.this,getString(R.string.taskerror));
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks and onFinish from touching btnReGet after the activity is
		// destroyed.
		if(timer!=null){
			timer.cancel();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon is visible only while the trimmed input is non-empty, so whitespace-only
		// input hides it.
		if (etConfirmCode.getText().toString().trim().length() <= 0) {
			imgClear.setVisibility(View.GONE);
		} else {
			imgClear.setVisibility(View.VISIBLE);
		}

	}
}
