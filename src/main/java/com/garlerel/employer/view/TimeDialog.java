/*
 * Bottom-anchored time picker with an hour wheel 00–23 and a minute wheel 00–59, both preselected
 * to the current time. onCreate builds the label lists in initData and binds them to the wheels in
 * initView. The confirm button reads both wheels, joins them as hour:minute and passes the string
 * to the optional TimeListener before dismissing. The title must be set before the dialog is first
 * shown, since initView reads it only once.
 */
package com.garlerel.employer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.util.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/**
	 * Two-digit labels where each index equals its numeric value, so index 7 holds "07".
	 */
	private ArrayList<String> hourList = new ArrayList<String>();
	private ArrayList<String> minuteList = new ArrayList<String>();
	private TextView tvTitle;
	private WheelViewSmall wvHour;
	private WheelViewSmall wvMinute;
	private ImageView imgClose;
	private Button btnSure;
	private String strhHour;
	private String strMinute;
	private TimeListener listener;
	private String title;

	public TimeDialog(Context context) {
		super(context, R.style.dialog4style);
		this.context = context;
	}

	public TimeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Current hour and minute, captured in initData and used directly as wheel indices.
	 */
	private int hour;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_time);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = SystemUtil.getScreenWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.popwin_anim_style);
		setCanceledOnTouchOutside(true);
		initData();
		initView();
	}

	private void initData() {
		// Values 0–9 get a leading zero in both lists; the later loops add the two-digit values
		// 10–23 and 10–59.
		for (int i = 0; i < 10; i++) {
			hourList.add("0" + String.valueOf(i));
			minuteList.add("0" + String.valueOf(i));
		}
		for (int i = 10; i < 24; i++) {
			hourList.add(String.valueOf(i));
		}
		for (int i = 10; i < 60; i++) {
			minuteList.add(String.valueOf(i));
		}
		Calendar calendar = Calendar.getInstance();
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		wvHour = (WheelViewSmall) findViewById(R.id.wheel_hour);
		wvMinute = (WheelViewSmall) findViewById(R.id.wheel_minute);
		imgClose = (ImageView) findViewById(R.id.img_close);
		btnSure = (Button) findViewById(R.id.btn_sure);

		imgClose.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		if (title != null && title.length() > 0) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("选择时间");
		}
		wvHour.setOffset(1);
		wvHour.setItems(hourList);
		wvMinute.setOffset(1);
		wvMinute.setItems(minuteList);
		// Because index equals value, hour 9 selects "09" and minute 45 selects "45".
		wvHour.setSeletion(hour);
		wvMinute.setSeletion(minute);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_close:
			dismiss();
			break;
		case R.id.btn_sure:
			// The selected labels are trimmed and stored, e.g. "07" and "05", which getTime joins
			// as "07:05".
			strhHour = wvHour.getSeletedItem().trim();
			strMinute = wvMinute.getSeletedItem().trim();
			if (listener != null) {
				listener.onTimeSet(getTime());
			}
			// The dialog closes whether or not a listener is set.
			dismiss();
			break;
		}
	}
	private String getTime(){
		StringBuilder sBuilder=new StringBuilder();
		sBuilder.append(strhHour).append(":").append(strMinute);
		return sBuilder.toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TimeListener getListener() {
		return listener;
	}

	public void setListener(TimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the chosen time as a two-digit hour, a colon and a two-digit minute.
	 */
	public interface TimeListener {
		public void onTimeSet(String time);
	}

}
