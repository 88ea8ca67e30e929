package com.garlerel.employer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.util.SystemUtil;

/**
 * A message box on dialog_alert. Type 0 shows the sure button alone, type 1 (the default) shows
 * cancel and sure. Either button closes the box; sure first runs the SureButtonListener, if set.
 * Set content, texts and type before the box is first shown.
 */
public class AlertDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private int type = 1;
	private String content;
	private String sureText;
	private String cancelText;
	private SureButtonListener sureButtonListener;

	/** Called when the sure button is tapped. */
	public interface SureButtonListener {
		void clickEvent();
	}

	public AlertDialog(Context context) {
		super(context, R.style.dialog4style);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (SystemUtil.getScreenWidth(context) * 0.9);
		window.setAttributes(lp);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		TextView tvSure = (TextView) findViewById(R.id.sure);
		TextView tvCancel = (TextView) findViewById(R.id.cancle);
		tvContent.setText(content);
		if (sureText != null) {
			tvSure.setText(sureText);
		}
		if (cancelText != null) {
			tvCancel.setText(cancelText);
		}
		tvCancel.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		tvSure.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.sure && sureButtonListener != null) {
			sureButtonListener.clickEvent();
		}
	}

	/** 0: sure button only; 1: cancel and sure. */
	public void setType(int type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTvBtnSure(String text) {
		this.sureText = text;
	}

	public void setTvBtnCancel(String text) {
		this.cancelText = text;
	}

	public void setSureButtonListener(SureButtonListener listener) {
		this.sureButtonListener = listener;
	}
}
