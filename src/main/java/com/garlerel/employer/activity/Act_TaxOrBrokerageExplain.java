/*
 * Shows either the tax or the service fee explanation, chosen by the "type" extra. The matching
 * title is set, and ProtocolNet fills tvContent with the text under the "taxMemo" or
 * "brokerageMemo" key.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProtocolNet;

/**
 * @description: 税费或服务费说明
 */
public class Act_TaxOrBrokerageExplain extends BaseActivity{

	private String type;
	private TextView tvContent;
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tax_brokerage_explain);
		
		type = this.getIntent().getStringExtra("type");
		tvContent = (TextView)this.findViewById(R.id.tv_content);
		tvTitle = (TextView)this.findViewById(R.id.tv_title);
		
		// Only "tax" and "brokerage" are handled; any other value leaves the title and the content
		// unset.
		if(type.equals("tax")) {
			initTitle("税费说明");
			tvTitle.setText("税费说明");
			new ProtocolNet(this,tvContent,"taxMemo");
		}
		else if(type.equals("brokerage")) {
			initTitle("服务费说明");
			tvTitle.setText("服务费说明");
			new ProtocolNet(this,tvContent,"brokerageMemo");
		}
	}
	
}
