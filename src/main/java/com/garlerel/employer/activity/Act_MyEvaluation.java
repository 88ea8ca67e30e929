/*
 * Shows two tabs of evaluations, switched by a radio group, each tab holding a fragment in
 * R.id.container. onCreate reads the phone number, score and positive, moderate and negative
 * counts from the "spfconfig" preferences once, and hands them to each fragment as arguments when
 * that fragment is first created. onCheckedChanged hides the fragment shown before, then reuses
 * the new tab's fragment by its tag or adds a new one, and records it in lastFgm and lastID. The
 * delete checkbox appears only on the "of my" tab and passes its checked state to that fragment's
 * updateLv.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.fragment.Frag_MyEvaluationForMe;
import com.garlerel.employer.fragment.Frag_MyEvaluationOfMy;

public class Act_MyEvaluation extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener
{
	private CheckBox cb_delete;
	private com.garlerel.employer.fragment.Frag_MyEvaluationOfMy Frag_MyEvaluationOfMy;
	private com.garlerel.employer.fragment.Frag_MyEvaluationForMe Frag_MyEvaluationForMe;
	private RadioGroup raidoGruop;
	private FragmentManager fm;
	/**
	 * -1 matches no tab id, so the first onCheckedChanged call always builds a transaction.
	 */
	int lastID = -1;
	Fragment lastFgm;
	private String phoneNum;
	private Float score;
	private int positive;
	private int moderate;
	private int negative;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myevaluation);
		// Missing keys fall back to "" and 0. The values reach fragments only through their
		// arguments at creation, so a fragment that already exists never sees later changes.
		phoneNum=getSharedPreferences("spfconfig", 0).getString("phonenum", "");
		score=getSharedPreferences("spfconfig", 0).getFloat("score", 0f);
		positive=getSharedPreferences("spfconfig", 0).getInt("positive", 0);
		moderate=getSharedPreferences("spfconfig", 0).getInt("moderate", 0);
		negative=getSharedPreferences("spfconfig", 0).getInt("negative", 0);
		
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		cb_delete = (CheckBox) findViewById(R.id.delete_evaluation);
		cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// The field is assigned by the explicit onCheckedChanged call at the end of
					// onCreate, before the user can touch this checkbox.
					Frag_MyEvaluationOfMy.updateLv(true);
				} else
				{
					Frag_MyEvaluationOfMy.updateLv(false);
				}
			}
		});
		raidoGruop = (RadioGroup) findViewById(R.id.radioGroup);
		raidoGruop.setOnCheckedChangeListener(this);
		fm = getSupportFragmentManager();

		// Calls the listener directly so the "of my" tab is built at startup without waiting for a
		// check event.
		this.onCheckedChanged(raidoGruop, R.id.radio_btn_evaluation_of_my);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Choosing the tab that is already shown does nothing, so the same fragment is not added
		// twice.
		if (lastID != checkedId)
		{
			FragmentTransaction fb = fm.beginTransaction();
			if (lastFgm != null)
			{
				fb.hide(lastFgm);
			}
			if (checkedId == R.id.radio_btn_evaluation_of_my)
			{
				cb_delete.setVisibility(View.VISIBLE);
				// Looking the fragment up by its class simple name finds one the manager already
				// holds, so a second copy is not added under the same tag.
				Frag_MyEvaluationOfMy = (Frag_MyEvaluationOfMy) fm.findFragmentByTag(Frag_MyEvaluationOfMy.class
						.getSimpleName());
				if (Frag_MyEvaluationOfMy != null)
				{
					fb.show(Frag_MyEvaluationOfMy);
				} else
				{
					Frag_MyEvaluationOfMy = new Frag_MyEvaluationOfMy();
					Bundle bundle = new Bundle();
					bundle.putString("phonenum", phoneNum);
					Frag_MyEvaluationOfMy.setArguments(bundle);
					fb.add(R.id.container, Frag_MyEvaluationOfMy,
							Frag_MyEvaluationOfMy.class.getSimpleName());
				}
				lastFgm = Frag_MyEvaluationOfMy;
				lastID = R.id.radio_btn_evaluation_of_my;
			} else if (checkedId == R.id.radio_btn_evaluate_me)
			{
				cb_delete.setVisibility(View.GONE);
				Frag_MyEvaluationForMe = (Frag_MyEvaluationForMe) fm.findFragmentByTag(Frag_MyEvaluationForMe.class
						.getSimpleName());
				if (Frag_MyEvaluationForMe != null)
				{
					fb.show(Frag_MyEvaluationForMe);
				} else
				{
					Frag_MyEvaluationForMe = new Frag_MyEvaluationForMe();
					Bundle bundle = new Bundle();
					bundle.putString("phonenum", phoneNum);
					bundle.putFloat("score", score);
					bundle.putInt("positive", positive);
					bundle.putInt("moderate", moderate);
					bundle.putInt("negative", negative);
					Frag_MyEvaluationForMe.setArguments(bundle);
					fb.add(R.id.container, Frag_MyEvaluationForMe,
							Frag_MyEvaluationForMe.class.getSimpleName());
				}
				lastFgm = Frag_MyEvaluationForMe;
				lastID = R.id.radio_btn_evaluate_me;
			}
			// A single commit applies the hide and the show or add together.
			fb.commit();
		}
	}

	public void updateRemoveCheckBox()
	{
		// If the box was checked, this fires its listener, which calls updateLv(false).
		cb_delete.setChecked(false);
	}
}
