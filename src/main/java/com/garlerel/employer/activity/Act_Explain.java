/*
 * Shows an explanation screen whose title comes from the intent's exTitle extra and whose content
 * is handled by ProtocolNet using the exType extra.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProtocolNet;

/**
 * @ClassName: Act_Explain
 * @Description: 说明页面
 */
public class Act_Explain extends BaseActivity {
	private TextView tvContent;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge_explain);
		// Views must be bound before initData, which writes to both.
		initView();
		initData();
		initTitle("说明");
	}
	private void initData() {
		String exType = getIntent().getStringExtra("exType");
		String exTitle = getIntent().getStringExtra("exTitle");
		// If either extra is missing, the title and content are left as they are in the layout and
		// nothing is requested.
		if(exType != null && exTitle != null) {
			tvTitle.setText(exTitle);
			// The ProtocolNet instance is created only for its effect on tvContent and is not
			// kept.
			new ProtocolNet(this, tvContent, exType);
		}
	}
	private void initView() {
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvTitle = (TextView) findViewById(R.id.explain_title);
	}

}
