/*
 * Lets the employer request a withdrawal of a typed amount, checked against the balance passed in
 * the "balance" extra. afterTextChanged limits the input to two decimal places and warns when it
 * exceeds that balance. The confirm button calls getMoney, which rejects empty input and hands the
 * text to takeMoney; takeMoney creates the loading dialog and queues a network task with an
 * "amount" parameter. uiHandler shows and dismisses that dialog around the request, closes the
 * screen on success, shows errors as toasts and opens reLoginDialog when the reply calls for it.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

/**
 * @description:提现
 */
public class Act_TakeMoney extends BaseActivity implements View.OnClickListener,
		TextWatcher {
	private EditText inputMoney;
	private InputMethodManager imm;
	/**
	 * Stays null until the first submission creates it, which is why every use in uiHandler checks
	 * for null.
	 */
	private LoadDataDialog loadDataDialog;
	private double myBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_take_money);
		// Defaults to 0 when the caller sends no balance, so any positive amount then triggers the
		// over-balance warning.
		myBalance = getIntent().getDoubleExtra("balance", 0);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	private void initView() {
		initTitle("提现");
		inputMoney = (EditText) findViewById(R.id.inputMoney);
		inputMoney.addTextChangedListener(this);
		findViewById(R.id.take_insure).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.ll_rule).setOnClickListener(this);
		findViewById(R.id.img_again).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
		// The back icon and img_again both hide the keyboard first, if it is active, and then
		// close the screen.
		case R.id.img_again:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.ll_rule:
			ProjectUtil.showProtocol(this, "withdrawMemo", "提现规则");
			break;
		case R.id.take_insure:
			getMoney();
			break;

		default:
			break;
		}
	}

	/**
	 * Only rejects empty input; an amount above the balance is still sent, because
	 * afterTextChanged only warns.
	 */
	public void getMoney() {
		String money = inputMoney.getText().toString().trim();
		if ("".equals(money)) {
			ProjectUtil.showTextToast(Act_TakeMoney.this, "请输入金额！");
		} else {
			takeMoney(money);
		}
	}

	public void takeMoney(String amount) {
		try {
			// A new dialog is created for every submission, so the one uiHandler shows and
			// dismisses belongs to the latest request.
			loadDataDialog = new LoadDataDialog(this, "数据提交中......");
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(17, uiHandler);
			// The amount is sent as the trimmed text exactly as typed, without converting it to a
			// number.
			httpTask.addParam("amount", amount);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if(Act_TakeMoney.this == null || Act_TakeMoney.this.isFinishing()) return;
			switch (msg.arg1) {
			case 100:
				// Unlike the staff list, this shows progress for every request, not only the first
				// one.
				if (loadDataDialog != null) {
					loadDataDialog.show();
				}
				break;
			case 500:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// On arg2 == 1 the request succeeded: a confirmation toast is shown, the keyboard
				// is hidden and the screen is closed.
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_TakeMoney.this,
							"申请成功，客服会再1-2个工作日内处理");
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					}
					Act_TakeMoney.this.finish();
				} else if (msg.arg2 == 3) {
					// Server text is shown only when it contains Chinese characters; otherwise a
					// generic failure message is shown.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil
								.showTextToast(Act_TakeMoney.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_TakeMoney.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil
								.showTextToast(Act_TakeMoney.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_TakeMoney.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					// arg2 == 5 opens the re-login dialog, using the server's text when it
					// contains Chinese characters.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_TakeMoney.this, "数据请求失败");
					// Unrecognised arg2 values show a generic toast and log the raw reply under
					// the "devtest" tag.
					Logger.i("devtest", "取现：" + msg.obj.toString());
				}
				break;
			case 600:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				break;
			case 700:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_TakeMoney.this, R.string.taskerror);
				break;
			}
		};
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * Runs after each edit. Example: "12.345" has its dot at index 2 and length 6, and 6 - 2 = 4 >
	 * 3, so the text becomes "12.34" with the cursor at 5. That setText fires this watcher again
	 * with the shorter text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString().trim();
		int dotIndex = input.indexOf(".");
		int len = input.length();
		if (dotIndex != -1 && (len - dotIndex) > 3) {
			inputMoney.setText(input.subSequence(0, len - 1));
			inputMoney.setSelection(len - 1);
		}
		// Skips "" and a lone "." before parsing. The comparison then uses the text read before
		// any truncation above.
		if (!"".equals(input) && !".".equals(input)) {
			if (Double.parseDouble(input) > myBalance) {
				// Only warns and keeps the input, so the user can still submit the amount.
				ProjectUtil.showTextToast(Act_TakeMoney.this, "提现金额超出余额！");
				return;
			}
		}
	}
	
	/**
	 * Modal prompt for a new login: touching outside does not close it, Cancel only dismisses it,
	 * and the confirm button clears "islogin", exits, finishes and opens Act_Login.
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
				null);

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
				SharedPreferences preferences = getSharedPreferences(
						"spfconfig", Context.MODE_PRIVATE);
				preferences.edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				Act_TakeMoney.this.finish();
				Intent intent = new Intent(Act_TakeMoney.this, Act_Login.class);
				startActivity(intent);
			}
		});

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 90% of the screen, e.g. 720 px gives 648.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
