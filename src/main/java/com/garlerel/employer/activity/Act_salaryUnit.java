/*
 * Lets the user pick a salary unit and returns the chosen text to the caller.
 */
package com.garlerel.employer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

public class Act_salaryUnit extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_unit);
		initTitle("薪资单位");
	}

	/**
	 * The clicked view must be a TextView. Its text goes back as "result" with RESULT_OK, inside
	 * the same intent that started this screen.
	 */
	public void selectWay(View v){
		Intent intent = getIntent();
		intent.putExtra("result", ((TextView)v).getText().toString());
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
