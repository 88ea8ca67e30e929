package com.garlerel.employer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size and view measuring helpers.
 */
public class SystemUtil {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** Measures view with no size limits and returns the height it wants. */
	public static int getViewMeasuredHeight(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}
}
