package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;

/**
 * Last step of registration: the company form of Act_PerfectInfo, plus a skip button. Saving or
 * skipping closes the registration screens and opens Act_Login, which logs in with the phone
 * stored in spfconfig and the "password" extra.
 */
public class Act_RegisterInfo extends Act_PerfectInfo {

	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		password = getIntent().getStringExtra("password");
		btnNext.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next) {
			toLogin();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onSaved() {
		toLogin();
	}

	private void toLogin() {
		ProjectApplaction.getInstance().exit();
		Intent intent = new Intent(this, Act_Login.class);
		intent.putExtra("skipLogin", true);
		intent.putExtra("password", password);
		startActivity(intent);
		finish();
	}
}
