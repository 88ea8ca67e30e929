/*
 * Hosts two pages in a ViewPager, the published and canceled fragments, under two tab labels and
 * an underline view one third of the screen wide. Tapping a label moves the pager and sets the
 * underline's left margin directly. Dragging recomputes the margin on every onPageScrolled, using
 * currentIndex, which onPageSelected updates. As a PPCallback, the published fragment can ask the
 * canceled page to reload.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.fragment.Frag_MyPublishCanceled;
import com.garlerel.employer.fragment.Frag_MyPublishPublished;
import com.garlerel.employer.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 * 
 */
public class Act_MyPublish extends BaseFragmentActivity implements View.OnClickListener,
		Frag_MyPublishPublished.PPCallback {

	private TextView tvPublish;
	private TextView tvHire;
	private LinearLayout.LayoutParams lp;
	/**
	 * Written only by onPageSelected and read by the margin formula in onPageScrolled.
	 */
	private int currentIndex;// 当前页面
	private int tabLineLength;
	private ViewPager viewPager;
	
	private View tabLine;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private Frag_MyPublishPublished fragPublish;
	private Frag_MyPublishCanceled fragHire;
	private FragmentStatePagerAdapter adapter;
	/**
	 * Starts on the published tab, matching setCurrentItem(0) in onCreate.
	 */
	int lastId = R.id.tv_publish_yet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_publish);
		initBackButton();
		initView();
		initTabLine();//底部的游标
		// This must be read after initTabLine has set the width and before initFragment registers
		// the scroll listener, which uses lp. onClick and onPageScrolled both change this same
		// params object.
		lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		initFragment();
		// A limit of 2 covers both pages, so neither fragment is destroyed while the pager
		// scrolls.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_publish_yet: {
				viewPager.setCurrentItem(0);
				if (lastId != R.id.tv_publish_yet) {
					// Page 0 puts the underline at the left edge, and page 1 at margin
					// tabLineLength.
					lp.leftMargin = 0;
				}
				lastId = R.id.tv_publish_yet;
			}
				break;
			case R.id.tv_hire_yet: {
				viewPager.setCurrentItem(1);
				if (lastId != R.id.tv_hire_yet) {
					lp.leftMargin = tabLineLength;
				}
				lastId = R.id.tv_hire_yet;
			}
				break;
		}
		// Applied after the switch, so any other id just reapplies the current params.
		tabLine.setLayoutParams(lp);
	}

	private void initView() {
		TextView tvMessage = (TextView) findViewById(R.id.title_name);
		tvMessage.setText("我的发布");
		tvPublish = (TextView) findViewById(R.id.tv_publish_yet);
		tvHire = (TextView) findViewById(R.id.tv_hire_yet);
		tvPublish.setOnClickListener(this);
		tvHire.setOnClickListener(this);
		tabLine = (View) findViewById(R.id.line);
		viewPager = (ViewPager) findViewById(R.id.viewpager_my_publish);
	}
	
	protected void initBackButton() {
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据屏幕宽度等比初始化tab视图
	 */
	private void initTabLine() {
		// For example, a screen 1080 px wide gives a 360 px underline.
		tabLineLength = SystemUtil.getScreenWidth(this) / 3;
		ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
		lp.width = tabLineLength;
		tabLine.setLayoutParams(lp);
	}

	private void initFragment() {
		fragPublish = new Frag_MyPublishPublished();
		fragHire = new Frag_MyPublishCanceled();
		fragmentList.add(fragPublish);
		fragmentList.add(fragHire);
		adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragmentList.get(arg0);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every case stores the position the same way.
				switch (position) {
					case 0:
					case 1:
					default: {
						currentIndex = position;
					}
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
				// This reduces to (position + positionOffset) * tabLineLength + getMargin() * (2 *
				// currentIndex + 1). Example at 1080 px: tabLineLength is 360 and getMargin() is
				// 90. Halfway from page 0 with currentIndex 0 gives 180 + 90 = 270. Settled on
				// page 1 with currentIndex 1 gives 360 + 270 = 630.
				lp.leftMargin = (int) (currentIndex * tabLineLength + (position + positionOffset - currentIndex)
						* tabLineLength)
						+ getMargin() * (currentIndex * 2 + 1);
				tabLine.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private int getMargin() {
		// Half the width minus a third of it, halved: at 1080 px that is (540 - 360) / 2 = 90.
		return (SystemUtil.getScreenWidth(this) / 2 - SystemUtil.getScreenWidth(this) / 3) / 2;
	}
	
	/**
	 * 刷新”已招聘“页面
	 */
	@Override
	public void refreshCanclePage() {
		// fragHire is created in onCreate, so it is null only if this is called before then.
		if(fragHire != null) {
			fragHire.onRefresh();
		} 
		
	}
}
