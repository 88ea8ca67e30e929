/*
 * Shows one job template passed in the "postTemplate" serializable extra, filling read-only text
 * views from its fields. onCreate sets the title, which also wires the back controls, and then
 * initData runs refreshUI only when the extra is present, so a missing template leaves the
 * layout's default texts. Empty or missing fields keep those defaults, except numbers, which falls
 * back to "0", and gender, which falls back to a fixed "any" label.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.PostTemplateBean;

public class Act_PostTemplateDetail extends BaseFragmentActivity {

	private PostTemplateBean postTemplate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_post_template_detail);
		initTitle("模板详情");
		initData();
	}

	private void initData() {
		postTemplate = (PostTemplateBean) getIntent().getSerializableExtra(
				"postTemplate");
		if (postTemplate != null) {
			refreshUI();
		}

	}

	/**
	 * Sets the header text, treating null as empty, then attaches the back handlers.
	 */
	public void initTitle(String str) {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(str == null ? "" : str);
		initBackButton();
	}

	/**
	 * Both img_back and img_again close the screen; only img_back is made visible here.
	 */
	protected void initBackButton() {
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void refreshUI() {
		if (postTemplate != null) {
			TextView title = (TextView) findViewById(R.id.job_info_title);
			TextView zhiwei = (TextView) findViewById(R.id.zhiwei);
			// The demand block appears only for templates marked continous; its label is set
			// whatever the flag is.
			findViewById(R.id.demand_linear)
					.setVisibility(
							postTemplate.continous ? View.VISIBLE : View.GONE);
			((TextView) findViewById(R.id.serial_work)).setText("连续用工");
			TextView numbers = (TextView) findViewById(R.id.neednum);
			TextView gender = (TextView) findViewById(R.id.act_emjobsex);
			TextView payoffway = (TextView) findViewById(R.id.payoffway);
			TextView memo = (TextView) findViewById(R.id.jobContent);
			TextView jobpaycount = (TextView) findViewById(R.id.jobpaycount);
			if (postTemplate.title != null && postTemplate.title.length() > 0) {
				title.setText(postTemplate.title);
			}

			if (postTemplate.numbers != null) {
				numbers.setText(postTemplate.numbers + "");
			} else {
				numbers.setText("0");
			}

			// Maps "male" and "female" to their labels; null or any other value gets the
			// unrestricted label.
			if (postTemplate.gender != null
					&& "male".equals(postTemplate.gender)) {
				gender.setText("男");
			} else if ("female".equals(postTemplate.gender)) {
				gender.setText("女");
			} else {
				gender.setText("不限");
			}

			if (postTemplate.memo != null && postTemplate.memo.length() > 0) {
				memo.setText(postTemplate.memo);
			}

			if (postTemplate.jobCategory != null
					&& postTemplate.jobCategory.name != null
					&& postTemplate.jobCategory.name.length() > 0) {
				zhiwei.setText(postTemplate.jobCategory.name);
			}

			if (postTemplate.paymentMethod != null
					&& postTemplate.paymentMethod.length() > 0) {
				payoffway.setText(postTemplate.paymentMethod);
			}

			// Salary is shown only when both amount and unit are non-empty, e.g. "150" and "day"
			// give "150/day"; if either is missing the default text remains.
			if (postTemplate.salary != null && postTemplate.salary.length() > 0
					&& postTemplate.salaryUnit != null
					&& postTemplate.salaryUnit.length() > 0) {
				jobpaycount
						.setText(postTemplate.salary + "/"
								+ postTemplate.salaryUnit);
			}

			TextView jobType = (TextView) findViewById(R.id.jobType);
			if (null != postTemplate.jobType) {
				jobType.setText(postTemplate.jobType.getName());
			}

			TextView workAddress = (TextView) findViewById(R.id.workAddress);
			// The address is copied even when it is null, which clears the view.
			if (null != postTemplate.localization) {
				workAddress.setText(postTemplate.localization.address);
			}
		}
	}
}
