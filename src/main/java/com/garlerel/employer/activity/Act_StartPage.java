/*
 * Splash screen: shows the start layout, then after a 2000 ms delay opens Act_Login and finishes
 * itself.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

/**
 * @description:开机启动页面
 */
public class Act_StartPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_startpage);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(),
						Act_Login.class);
				startActivity(intent);
				// Finishing removes the splash screen, so pressing back on the login screen does
				// not return to it.
				finish();
			}
		}, 2000);

	}

}
