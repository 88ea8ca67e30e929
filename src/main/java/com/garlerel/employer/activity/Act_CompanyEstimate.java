/*
 * Shows a company's rating summary and three pages of rating lists, one Frag_CompanyEstimate each,
 * switched by tabs or by swiping. onCreate reads the tenant from the jobDetailBean extra, binds
 * the header views, builds the pager and then sizes the sliding indicator. Each of these steps
 * relies on fields set by an earlier one. Every fragment gets the same tenantId, with its own
 * functionId of 135, 136 or 137. Tab clicks move the ViewPager, and its callbacks mark the
 * selected tab and slide tabLine under it.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.fragment.Frag_CompanyEstimate;
import com.garlerel.employer.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/** 企业评价主界面 */
public class Act_CompanyEstimate extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Zero until initTabLine runs; onPageScrolled multiplies by it.
     */
    private int tabLineLength;// 每个tabItem的宽度
    private Frag_CompanyEstimate fargHao;
    private Frag_CompanyEstimate fargZhong;
    private Frag_CompanyEstimate fargCha;

    View ll_hao, ll_zhong, ll_cha, tabLine;
    ViewPager viewPager;
    /**
     * Page last reported by onPageSelected, starting at 0; onPageScrolled reads it to choose a
     * placement formula.
     */
    int currentIndex;
    JobDetailBean jobDetailBean = null;
    private long tenantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_estimate);
        initData();
        initView();
        initFragment();
        initTabLine();
    }

    private void initData() {
        // If the extra is absent, getSerializableExtra returns null and every tenant read below is
        // skipped.
        jobDetailBean = (JobDetailBean) getIntent().getSerializableExtra("jobDetailBean");
        if (jobDetailBean != null && jobDetailBean.tenant != null) {
            // When no jobDetailBean or tenant is passed, tenantId stays 0.
            tenantId = jobDetailBean.tenant.id;
        }
    }

    public void initView() {
        initTitle("企业评价");
        ll_hao = findViewById(R.id.ll_hao);
        ll_zhong = findViewById(R.id.ll_zhong);
        ll_cha = findViewById(R.id.ll_cha);
        ll_hao.setOnClickListener(this);
        ll_zhong.setOnClickListener(this);
        ll_cha.setOnClickListener(this);
        tabLine = findViewById(R.id.tab_line);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 covers more than the two neighbours any page can have, so all three
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Page 0 is the first item shown, so its tab starts selected.
        ll_hao.setSelected(true);

        if (jobDetailBean != null && jobDetailBean.tenant != null) {
            // score is set only when it is non-null; the three counts become text through string
            // concatenation.
            if (jobDetailBean.tenant.score != null) {
                ((TextView) findViewById(R.id.pingfenzhi1)).setText(jobDetailBean.tenant.score);
            }
            ((TextView) findViewById(R.id.tv_hao_num)).setText(jobDetailBean.tenant.positive + "");
            ((TextView) findViewById(R.id.tv_zhong_num)).setText(jobDetailBean.tenant.moderate + "");
            ((TextView) findViewById(R.id.tv_cha_num)).setText(jobDetailBean.tenant.negative + "");
        }
    }

    // 设置滚动条的宽度为屏幕的1/3(因为一共有三个界面)
    private void initTabLine() {
        // Example: a 1080 px screen gives 360 px, so the line under the third tab starts at 720.
        tabLineLength = SystemUtil.getScreenWidth(this) / 3;
        ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
        lp.width = tabLineLength;
        tabLine.setLayoutParams(lp);
    }

    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter;

    private void initFragment() {
        fargHao = new Frag_CompanyEstimate();
        Bundle bundle = new Bundle();
        bundle.putInt("functionId", 135);
        // Only functionId differs between the three bundles; all of them carry the same tenantId.
        bundle.putLong("tenantId", tenantId);
        fargHao.setArguments(bundle);
        fargZhong = new Frag_CompanyEstimate();
        bundle = new Bundle();
        bundle.putInt("functionId", 136);
        bundle.putLong("tenantId", tenantId);
        fargZhong.setArguments(bundle);
        fargCha = new Frag_CompanyEstimate();
        bundle = new Bundle();
        bundle.putInt("functionId", 137);
        bundle.putLong("tenantId", tenantId);
        fargCha.setArguments(bundle);

        // Insertion order sets page positions: 0 is fargHao, 1 is fargZhong and 2 is fargCha,
        // matching the indices used in onClick and onPageSelected.
        fragmentList.add(fargHao);
        fragmentList.add(fargZhong);
        fragmentList.add(fargCha);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances instead of creating new ones.
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All tabs are cleared first so that exactly one is left selected.
                resetTextView();
                switch (position) {
                case 0:
                    ll_hao.setSelected(true);
                    break;
                case 1:
                    ll_zhong.setSelected(true);
                    break;
                case 2:
                    ll_cha.setSelected(true);
                    break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                // The cast requires tabLine's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                // Each branch places the line from the current page and the drag offset. With
                // tabLineLength 360: index 0, position 0, offset 0.5 gives 180; index 1, position
                // 0, offset 0.25 gives 360 - 270 = 90; index 1, position 1, offset 0.5 gives 540;
                // index 2, position 1, offset 0.75 gives 720 - 90 = 630.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * tabLineLength + currentIndex * tabLineLength);
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset - 1) * tabLineLength);
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (currentIndex * tabLineLength + tabLineLength * positionOffset);
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset - 1) * tabLineLength);
                }
                // Any other pair of index and position keeps the previous leftMargin but still
                // reapplies the params.
                tabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void resetTextView() {
        ll_hao.setSelected(false);
        ll_zhong.setSelected(false);
        ll_cha.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_hao:
            // When the page actually changes, onPageSelected then updates the tab selection and
            // currentIndex.
            viewPager.setCurrentItem(0);
            break;
        case R.id.ll_zhong:
            viewPager.setCurrentItem(1);
            break;
        case R.id.ll_cha:
            viewPager.setCurrentItem(2);
            break;
        }
    }

    public void initTitle(String text) {
        TextView title = (TextView) findViewById(R.id.title_name);
        // A null title shows as empty text, and the back buttons are wired again on every call.
        title.setText(text == null ? "" : text);
        initBackButton();
    }

    protected void initBackButton() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
        // Both icons are made visible, and each one only finishes this activity.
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
}
