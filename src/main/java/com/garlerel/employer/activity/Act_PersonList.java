/*
 * Shows three pages of people tied to one job in a ViewPager: enrolled, employed and missing, each
 * a fragment given the same jobId from the launching Intent. A thin bar under the tab titles, one
 * third of the screen wide, slides with swipes in onPageScrolled and jumps on tab clicks in
 * onClick. Both do this by editing the shared LayoutParams lp and reapplying it. onCreate must run
 * initView before initTabLine and initFragment, since both use lp, tabLine and viewPager that
 * initView looks up. The fragments can reach the date range, the loading dialog and the fragment
 * list through the public getters.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.fragment.Frag_Employed;
import com.garlerel.employer.fragment.Frag_Enrolled;
import com.garlerel.employer.fragment.Frag_Missing;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * 界面名称：人员列表
 */
public class Act_PersonList extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView imgBack;
	private ImageView imgRight;
	private TextView tvTitle;
	private String beginDate;
	private String endDate;

	private TextView tvEnrolled;
	private TextView tvEmployed;
	private TextView tvMissing;
	private View tabLine;
	private int tabLineLength;
	private LinearLayout.LayoutParams lp;
	private ViewPager viewPager;
	private int currentIndex;
	private ImageView imgAgain;

	private FragmentStatePagerAdapter adapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private Frag_Enrolled fragEnrolled;
	private Frag_Employed fragEmployed;
	private Frag_Missing fragMissing;
	/**
	 * Sent as the "nav" extra when the right-hand title button opens Act_employer_nav.
	 */
	private int navIndex = 2;
	// 加载数据对话框
	private LoadDataDialog loadDataDialog;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_list);
		initView();
		initTabLine();
		initFragment();
		loadDataDialog = new LoadDataDialog(this);
		// Both dates stay null when the launching Intent carries no such extras.
		beginDate = getIntent().getStringExtra("beginDate");
		endDate = getIntent().getStringExtra("endDate");
	}

	private void help() {
		Intent intent = new Intent(Act_PersonList.this, Act_employer_nav.class);
		intent.putExtra("nav", navIndex);
		startActivity(intent);
	}

	public LoadDataDialog getLoadDataDialog() {
		return loadDataDialog;
	}

	/**
	 * 
	 * @description 初始化界面
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.title_name);
		tvTitle.setText("人员列表");

		imgAgain = (ImageView) findViewById(R.id.img_again);
		imgAgain.setOnClickListener(this);

		imgRight = (ImageView) findViewById(R.id.img_right_delete);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setImageResource(R.drawable.btn_sincerity_money);
		imgRight.setOnClickListener(this);

		tvEmployed = (TextView) findViewById(R.id.tv_employed);
		tvEmployed.setOnClickListener(this);

		tvEnrolled = (TextView) findViewById(R.id.tv_enrolled);
		tvEnrolled.setOnClickListener(this);

		tvMissing = (TextView) findViewById(R.id.tv_missing);
		tvMissing.setOnClickListener(this);

		tabLine = findViewById(R.id.line);

		// lp is kept and reused: the tab line setup and every scroll or click change its width or
		// leftMargin, then set it on tabLine again so the change takes effect.
		lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages, a limit of two keeps every page alive instead of rebuilding pages as
		// the user moves between them.
		viewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 
	 * @description 初始化底部滑动条
	 */
	private void initTabLine() {
		// 滑动条宽度为屏幕宽度的三分之一
		tabLineLength = SystemUtil.getScreenWidth(this) / 3;
		// On a 1080-pixel-wide screen the bar is 360 wide, and a leftMargin of 0, 360 or 720 marks
		// tab 0, 1 or 2.
		lp.width = tabLineLength;
		tabLine.setLayoutParams(lp);
	}

	public List<Fragment> getFragmentList() {
		return fragmentList;
	}

	private void initFragment() {
		fragEnrolled = new Frag_Enrolled();
		fragEmployed = new Frag_Employed();
		fragMissing = new Frag_Missing();
		Bundle bundle = new Bundle();
		// One Bundle is shared by all three fragments; jobId falls back to 0 when the Intent lacks
		// it.
		bundle.putLong("jobId", getIntent().getLongExtra("jobId", 0));
		fragEmployed.setArguments(bundle);
		fragEnrolled.setArguments(bundle);
		fragMissing.setArguments(bundle);
		// The order of these adds fixes the page indices 0, 1 and 2 that onClick and the tab line
		// math rely on.
		fragmentList.add(fragEnrolled);
		fragmentList.add(fragEmployed);
		fragmentList.add(fragMissing);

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

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// currentIndex stays at the last settled page while a swipe runs, so the branches
				// below can tell which way the user drags.
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Each branch adds the drag fraction to the settled page's margin. With a 360 bar:
				// from page 0 dragging right at offset 0.5 gives 180; from page 1 dragging left,
				// position 0 at offset 0.75 gives 360 - 90 = 270; from page 1 dragging right at
				// 0.5 gives 540; from page 2 dragging left, position 1 at 0.25 gives 720 - 270 =
				// 450. Any other pair leaves the margin unchanged.
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset * tabLineLength + currentIndex * tabLineLength);
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset - 1)
							* tabLineLength);
				} else if(currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (currentIndex * tabLineLength + (tabLineLength * positionOffset));
				} else if(currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset - 1)
							* tabLineLength);
				}
				tabLine.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back and the again buttons both just close the screen.
		case R.id.img_back:
		case R.id.img_again:
			finish();
			break;
		case R.id.img_right_delete:
			help();
			break;
		case R.id.tv_enrolled:
			viewPager.setCurrentItem(0);
			// The margin is set here only when a different tab is picked; clicking the current tab
			// keeps the position the scroll listener left.
			if (lastId!=R.id.tv_enrolled) {
				lp.leftMargin = 0;
			}
			lastId=R.id.tv_enrolled;
			break;
		case R.id.tv_employed:
			viewPager.setCurrentItem(1);
			if (lastId!=R.id.tv_employed) {
				lp.leftMargin = tabLineLength;
			}
			lastId = R.id.tv_employed;
			break;
		case R.id.tv_missing:
			viewPager.setCurrentItem(2);
			if (lastId!=R.id.tv_missing) {
				lp.leftMargin = 2 * tabLineLength;
			}
			lastId=R.id.tv_missing;
			break;

		default:
			break;
		}
		tabLine.setLayoutParams(lp);
	}
	/**
	 * Starts at the first tab, matching the ViewPager's first page.
	 */
	int lastId=R.id.tv_enrolled;

	public int marginLeft() {
		int screenwidth = SystemUtil.getScreenWidth(this);
		// Half the screen minus a third, then halved, all with integer division: a width of 1080
		// gives (540 - 360) / 2 = 90.
		int magin = (screenwidth / 2 - screenwidth / 3) / 2;
		return magin;
	}
	
	/**
	 * 录用人员时，刷新界面
	 */
	public void UpdateEmploy(long jobId){
		// Only the employed and missing pages are refreshed; the enrolled page is left as it is.
		fragEmployed.updateView(jobId);
		fragMissing.updateView(jobId);
	}
	
	
}
