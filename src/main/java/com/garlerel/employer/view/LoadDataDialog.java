/*
 * Full-screen, non-cancelable dialog that shows a loading message; its close is delayed by one
 * second unless its Activity is finishing.
 */
package com.garlerel.employer.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.util.SystemUtil;

public class LoadDataDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private String str = "数据加载中......";
	private TextView tv;
	Handler mHandler = new Handler();

	public LoadDataDialog(Activity activity) {
		super(activity, R.style.dialog4load);
		this.activity = activity;
	}

	public LoadDataDialog(Activity activity, String str) {
		super(activity, R.style.dialog4load);
		this.activity = activity;
		this.str = str;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Closes at once when the Activity is finishing; otherwise, if still showing, it closes one
	 * second later through mHandler. A dialog that is not showing is left alone.
	 */
	@Override
	public void dismiss() {
		try {
			if (activity.isFinishing() && this.isShowing()) {
				super.dismiss();
			} else {
				if (this.isShowing()) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							diss();
						}
					}, 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the superclass dismiss directly, so the delayed close does not re-enter the overriding
	 * dismiss and post yet another delay.
	 */
	public void diss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_date_dialog);
		this.setCancelable(false);
		Window window = getWindow();
		WindowManager.LayoutParams l = window.getAttributes();
		// Sizing the window to the screen lets the dialog cover the whole Activity.
		l.width = SystemUtil.getScreenWidth(activity);
		l.height = SystemUtil.getScreenHeight(activity);
		window.setAttributes(l);
		tv = (TextView) findViewById(R.id.name);
		tv.setText(str);
	}

	/**
	 * tv is only assigned in onCreate, so call this after the dialog has been shown.
	 */
	public void setContent(String str) {
		tv.setText(str);
	}

	public LoadDataDialog showDialog() {
		this.show();
		return this;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
