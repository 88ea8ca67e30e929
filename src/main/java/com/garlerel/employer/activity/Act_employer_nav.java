/*
 * Shows one full-screen guide image chosen by the "nav" extra and closes it on a tap. Each tap
 * writes false in spfconfig under the key "nav_" plus that number, for example nav_2. Guide 2 is
 * the only two-step guide: the first tap swaps in gz_bz3 and the second tap finishes. Any other
 * value finishes on the first tap, and a value with no case shows no image.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

public class Act_employer_nav extends BaseActivity implements View.OnClickListener{
	
	private ImageView imgView;
	private int nav;
	private int next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_employer_nav);
		imgView = (ImageView) findViewById(R.id.nav_img);
		imgView.setOnClickListener(this);
		nav = getIntent().getIntExtra("nav", -1);
		switch (nav) {
		
		case 2:
			imgView.setBackgroundResource(R.drawable.gz_bz2);
			break;
			
		case 3:
			imgView.setBackgroundResource(R.drawable.gz_bz3);
			break;
		case 4: 
			imgView.setBackgroundResource(R.drawable.gz_bz4);
			break;
		case 5: 
			imgView.setBackgroundResource(R.drawable.gz_bz5);
			break;
		case 6:
			imgView.setBackgroundResource(R.drawable.gz_bz6);
			break;
		case 10:
			imgView.setBackgroundResource(R.drawable.gz_bz10);
			break;
		case 11:
			imgView.setBackgroundResource(R.drawable.gz_bz11);
			break;	
		case 14:
			imgView.setBackgroundResource(R.drawable.gz_bz14);
			break;
		case 16:
			imgView.setBackgroundResource(R.drawable.gz_bz16);
			break;
		case 17:
			imgView.setBackgroundResource(R.drawable.gz_bz17);
			break;		
		case 20:
			imgView.setBackgroundResource(R.drawable.gz_bz20);
			break;
		case 21:
			imgView.setBackgroundResource(R.drawable.gz_bz21);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		
		// commit writes synchronously, so the flag is stored before finish runs.
		getSharedPreferences("spfconfig", MODE_PRIVATE).edit().
			putBoolean("nav_"+getIntent().getIntExtra("nav", -1), false).commit();
		
		if (nav == 2 && next == 0) {
			imgView.setBackgroundResource(R.drawable.gz_bz3);
			// next goes from 0 to 1 here, so the guide-2 swap runs only once.
			next++;
		} else {
			this.finish();
		}
	}

}
