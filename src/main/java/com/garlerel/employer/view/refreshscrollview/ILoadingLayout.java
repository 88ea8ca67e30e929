package com.garlerel.employer.view.refreshscrollview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines the label, typeface and drawable setters of a loading layout.
 */
public interface ILoadingLayout {

	/**
	 * The pull, release and refreshing labels each go with one state of the loading layout; each
	 * setter replaces that text.
	 */
	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLoadingDrawable(Drawable imageDrawable);

	public void setLastUpdatedLabel(CharSequence label);

}
