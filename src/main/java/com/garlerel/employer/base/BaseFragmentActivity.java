package com.garlerel.employer.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garlerel.sortnetwork.util.Logger;

/**
 * Base of the screens that hold fragments. Subclasses draw their own title bar (initTitle,
 * initBackButton) and report to analytics themselves.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(this.getClass().getSimpleName(), "start");
	}

}
