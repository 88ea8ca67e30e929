package com.garlerel.employer.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

	public BaseFragment() {
	}

	/**
	 * The manager of the pages a fragment shows inside itself. This support library has no nested
	 * fragments, so they are hosted by the activity's manager.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

}
