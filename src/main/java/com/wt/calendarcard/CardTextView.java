/*
 * Day cell of the calendar grid whose selectable flag, read back by isSelect, is also shown
 * through the view's activated state.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**日历卡片的日期格子。
 * setEnable：是否本月的日期（非本月的文字变灰）；
 * setSelect：是否可选择（可选的显示为activated状态的底色）；
 * TextView自身的setSelected：是否已选中。
 */
public class CardTextView extends TextView {

	/**
	 * 是否可选择
	 */
	private boolean select = false;

	public CardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnable(boolean enable) {
		setEnabled(enable);
	}

	public void setSelect(boolean select) {
		this.select = select;
		setActivated(select);
	}

	public boolean isSelect() {
		return select;
	}
}
