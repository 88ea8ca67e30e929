/*
 * Picks its content from the intent: with an "articleId" extra it fetches the article through
 * network task 5013 and renders its body, and otherwise it renders the "content" extra directly.
 * The title comes from the "Title" extra, and uiHandler shows or dismisses the loading dialog as
 * the task reports progress.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在 WebView 中显示文章或传入的 HTML 内容
 */
public class Act_Detail extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail);

		Intent intent = getIntent();
		String articelId = null;
		String content = null;
		// Only one source is read: when "articleId" is present, "content" is never read and stays
		// null.
		if (intent.hasExtra("articleId")) {
			articelId = intent.getStringExtra("articleId");
		} else {
			content = intent.getStringExtra("content");
		}
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(intent.getStringExtra("Title"));
		initView();
		// An "articleId" extra that is present but empty falls through to the else branch with
		// content still null.
		if (!TextUtils.isEmpty(articelId)) {
			LoadData(articelId);
		} else {
			laodWebViewData(content);
		}

	}

	private void initView() {

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	private void LoadData(String articelId) {
		try {
			HttpTask netTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(5013, uiHandler);

			netTask.addParam("articleId", articelId);
			netTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(netTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private UiHandler uiHandler = new UiHandler() {
		public void receiverMessage(Message msg) {

			switch (msg.arg1) {
			case 100:
				showLoadingDialog();
				break;

			case 500:
				dismissLoadingDialog();
				// Only arg2 of 1 is parsed; any other result just closes the dialog and leaves the
				// page empty.
				if (msg.arg2 == 1) {
					String strJson = (String) msg.obj;
					parseJson(strJson);
				}
				break;

			case 600:
			case 700:
				dismissLoadingDialog();
				break;

			}

		};
	};

	private void parseJson(String strJson) {
		try {
			JSONObject jobj = new JSONObject(strJson);
			// Expects a response shaped like {"article":{"body":...}}; a missing key throws
			// JSONException, which is logged, and nothing is loaded.
			String content = jobj.getJSONObject("article").getString("body");
			laodWebViewData(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void laodWebViewData(String content) {
		// Uses a null base URL and treats the string as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

}
