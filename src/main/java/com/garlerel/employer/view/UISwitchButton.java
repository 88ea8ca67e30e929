package com.garlerel.employer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a tap toggles it. It draws a rounded track, green when checked and grey when
 * not, with a white knob at the right (on) or the left (off).
 */
public class UISwitchButton extends CompoundButton {
	private static final int COLOR_ON = Color.parseColor("#FF43A047");
	private static final int COLOR_OFF = Color.parseColor("#FFBBBBBB");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float radius = h / 2f;
		track.set(0, 0, w, h);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);
		float knobRadius = radius - h / 10f;
		float cx = isChecked() ? w - radius : radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}
}
