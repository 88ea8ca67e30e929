package com.garlerel.employer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An XListView that measures itself at the full height of all its rows, for use inside a
 * ScrollView; refresh and load-more work as in XListView (its IXListViewListener is the
 * inherited XFixedListView.IXListViewListener).
 */
public class XFixedListView extends XListView {

	public XFixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
