/*
 * Shows two pager pages, an explanation and a detail page, under a two-tab header whose underline
 * follows the pager. The detail page gets its input through a Bundle: either an invoice flag with
 * a deposit id, or the insurance list and amount read from the launching intent. onClick and the
 * page-change listener both move the underline by editing the shared layout params lp, so lp must
 * be taken from tabLine before either can run.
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

import com.umeng.analytics.MobclickAgent;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.InsurancesInfoBean;
import com.garlerel.employer.fragment.Frag_SettlementDetail;
import com.garlerel.employer.fragment.Frag_SettlementExplain;
import com.garlerel.employer.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Act_InsuranceExplain extends BaseFragmentActivity implements View.OnClickListener {

	private int currentIndex;
	private TextView tvExplain;
	private TextView tvDetail;
	private View tabLine;
	private ViewPager viewPager;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentStatePagerAdapter adapter;
	private int tabLineLength;
	private LinearLayout.LayoutParams lp;
	private Frag_SettlementDetail fragDetail;
	private Frag_SettlementExplain fragExplain;
	private List<InsurancesInfoBean> inList = new ArrayList<InsurancesInfoBean>();
	private String insuranceAmount;
	private boolean isFromInvoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_publish);
		initBackButton();
		initView();
		initTabLine();
		// lp is read after initTabLine so it carries the width set there; onClick and
		// onPageScrolled both mutate this one object.
		lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		initFragment();
		viewPager.setOffscreenPageLimit(2);// 设置预加载
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish_yet:
			viewPager.setCurrentItem(0);
			// A click places the underline at 0 or at one line width; the next scroll callback
			// recomputes the margin with the centring offset.
			lp.leftMargin = 0;
			break;
		case R.id.tv_hire_yet:
			viewPager.setCurrentItem(1);
			lp.leftMargin = tabLineLength;
			break;
		default:
			break;
		}
		tabLine.setLayoutParams(lp);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		if(!isFromInvoice){
			// These extras are read here, before initFragment packs them into the detail page's
			// arguments.
			inList = (List<InsurancesInfoBean>) getIntent().getSerializableExtra("InList");
			insuranceAmount = getIntent().getExtras().getString("InsuranceAmount");
		}
		((TextView)findViewById(R.id.title_name)).setText("保险费");
		tvExplain = (TextView) findViewById(R.id.tv_publish_yet);
		tvExplain.setText("说明");
		tvDetail = (TextView) findViewById(R.id.tv_hire_yet);
		tvDetail.setText("明细");
		tvExplain.setOnClickListener(this);
		tvDetail.setOnClickListener(this);
		tabLine = findViewById(R.id.line);
		viewPager = (ViewPager) findViewById(R.id.viewpager_my_publish);
	}

	protected void initBackButton() {
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		ImageView imgAgain = (ImageView)findViewById(R.id.img_again);
		imgBack.setVisibility(View.VISIBLE);
		imgAgain.setVisibility(View.VISIBLE);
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

	private void initTabLine() {
		// The underline is one third of the screen wide, e.g. 360 px on a 1080 px screen.
		tabLineLength = SystemUtil.getScreenWidth(this) / 3;
		ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
		lp.width = tabLineLength;
		tabLine.setLayoutParams(lp);
	}

	private void initFragment() {
		fragExplain = new Frag_SettlementExplain();
		fragDetail = new Frag_SettlementDetail();
		/**
		 * 传数据到明细页面
		 */
		Bundle bundle = new Bundle();
		// This flag from the intent decides which arguments the detail page gets; depositId falls
		// back to 0 when the extra is absent.
		isFromInvoice = getIntent().getBooleanExtra("isFromInvoice", false);
		if(isFromInvoice){
			bundle.putBoolean("isFromInvoice", isFromInvoice);
			bundle.putLong("depositId", getIntent().getLongExtra("depositId", 0));
		}else{
			bundle.putSerializable("InList", (Serializable) inList);
			bundle.putString("InsuranceAmount", insuranceAmount);
		}
		fragDetail.setArguments(bundle);
		fragmentList.add(fragExplain);
		fragmentList.add(fragDetail);
		// Pages come in list order, so page 0 is the explanation and page 1 the detail, matching
		// the indices used in onClick.
		adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(2);// 设置预加载
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
				lp.leftMargin = (int) (currentIndex * tabLineLength + (position + positionOffset - currentIndex)
						* tabLineLength) + getMargin() * (currentIndex * 2 + 1);
				tabLine.setLayoutParams(lp);
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	/**
	 * Half the gap between a half-screen tab and the one-third-wide line, e.g. (540 - 360) / 2 =
	 * 90 on a 1080 px screen, which centres the line under its tab.
	 */
	public int getMargin() {
		return (SystemUtil.getScreenWidth(this) / 2 - SystemUtil.getScreenWidth(this) / 3) / 2;
	}
}
