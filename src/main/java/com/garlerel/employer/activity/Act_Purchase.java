/*
 * Shows the purchase screen layout in a fragment-capable base activity and adds no logic of its
 * own.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;

public class Act_Purchase extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_purchase);
	}

}
