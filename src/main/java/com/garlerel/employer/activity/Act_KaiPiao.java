/*
 * Fetches a tax summary for the deposit passed in the Intent, shows how the tax was computed, and
 * returns the server's "enough" value on confirm. getData queues a network task; uiHandler toggles
 * the loading dialog, and on success parseJosn stores five fields from the "data" object and calls
 * updateUi. sure puts enough into the result with RESULT_OK and finishes.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_KaiPiao extends BaseActivity {
	private LoadDataDialog loadDataDialog;
	private TextView textView;
	/**
	 * Stays 0 until a reply is parsed, so confirming before that returns 0.
	 */
	private int enough;
	private double raxRate; // 税率
	private double salary; // 工资
	private double insurance; // 保险费
	private double taxAmount; // 金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kaipiao);

		initView();
		initTitle("税费提醒");

		// A missing extra yields -1, which is sent as "-1".
		getData(getIntent().getLongExtra("depositId", -1));
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.textview);
	}

	private void getData(long depositId) {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(Act_KaiPiao.this)
					.produceNetTask(5005, uiHandler);

			task.addParam("depositId", depositId + "");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			switch (msg.arg1) {
			case 100:
				showDialog();
				break;
			case 500:
				hideDialog();
				if (msg.arg2 == 1) {
					String result = (String) msg.obj;
					parseJosn(result);
				}
				break;
			case 600:
				hideDialog();
			case 700:
				hideDialog();
				break;
			}

		}

		;
	};

	private void parseJosn(String result) {
		try {
			JSONObject object = new JSONObject(result).getJSONObject("data");
			// A missing key throws, so fields read before it keep their new values while the text
			// is not updated.
			enough = object.getInt("enough");
			raxRate = object.getDouble("raxRate");
			salary = object.getDouble("salary");
			insurance = object.getDouble("insurance");
			taxAmount = object.getDouble("taxAmount");
			
			updateUi();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateUi() {
		// The rate is printed as a percentage, so raxRate 0.25 shows as "25.0%" beside the salary
		// and insurance terms.
		textView.setText("您需要缴纳税费"+ taxAmount +"元\n税费=（工资+保险费）*税率\n"+ taxAmount +"=("+ salary +"+"+ insurance +")*"+ raxRate*100 +"%");
	}

	public void sure(View view) {
		Intent intent=new Intent();
		intent.putExtra("enough", enough);
		setResult(RESULT_OK, intent);
		finish();
	}
	private void showDialog() {
		if (loadDataDialog == null) {
			loadDataDialog = new LoadDataDialog(this, "数据获取中......");
		}
		loadDataDialog.show();
	}

	private void hideDialog() {
		if (loadDataDialog != null) {
			// hide keeps the dialog object so that showDialog can reuse it on the next request.
			loadDataDialog.hide();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is released through diss before the activity itself is destroyed.
		if (loadDataDialog != null) {
			loadDataDialog.diss();
		}
		super.onDestroy();
	}
}
