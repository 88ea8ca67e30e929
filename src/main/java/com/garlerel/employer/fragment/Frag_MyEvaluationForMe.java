/*
 * Shows an employer's received ratings: an overall score with a star bar, counts of positive,
 * moderate and negative evaluations, and a three-page ViewPager of Frag_EvaluationGrade pages.
 * Each page gets a type string and the phone number from this fragment's arguments. onCreateView
 * reads the arguments, binds the views, sizes the tab underline to a third of the screen width and
 * builds the pager, in that order, because each step uses fields set by the step before it. A page
 * listener recolors the three tab groups and slides the underline by editing one shared
 * LayoutParams object, and tab clicks jump to a page and snap the underline into place.
 */
package com.garlerel.employer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.util.SystemUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Frag_MyEvaluationForMe extends BaseFragment implements View.OnClickListener {

	private View view;
	private ViewPager viewPager;
	private View tabLine;
	private FragmentManager mChildFragmentManager;
	/**
	 * Width in pixels of the underline and of each tab slot, one third of the screen width; every
	 * underline offset is a multiple or fraction of it.
	 */
	private int tabLineLength;
	private String phoneNum;

	/**
	 * Boxed Float filled from the "score" argument and shown both in the rating bar and as text.
	 */
	private Float score;
	private int positive;
	private int moderate;
	private int negative;

	private TextView tvHao;
	private TextView tvHaoLeft;
	private TextView tvHaoRight;
	private TextView tvHaoNum;
	private TextView tvZhong;
	private TextView tvZhongLeft;
	private TextView tvZhongRight;
	private TextView tvZhongNum;
	private TextView tvCha;
	private TextView tvChaLeft;
	private TextView tvChaRight;
	private TextView tvChaNum;
	private TextView tvScore;
	private RatingBar barScore;
	private FragmentPagerAdapter adapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private Frag_EvaluationGrade fargHao;
	private Frag_EvaluationGrade fargZhong;
	private Frag_EvaluationGrade fargCha;
	/**
	 * The underline's own LayoutParams instance; the scroll and click handlers change its
	 * leftMargin and then set it back so the view lays out again.
	 */
	private LinearLayout.LayoutParams lp;

    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);
	    
	    view = inflater.inflate(R.layout.frag_myevaluation_forme, container, false);
	    
	    // The argument keys are "phonenum", "score", "positive", "moderate" and "negative";
	    // initView later writes the score and the three counts into their views.
	    Bundle bundle = getArguments();
		if(bundle!=null){
			phoneNum = bundle.getString("phonenum");
			score = bundle.getFloat("score");
			positive = bundle.getInt("positive");
			moderate = bundle.getInt("moderate");
			negative = bundle.getInt("negative");
		}
	    
	    initView();
        initTabLine();
        // Fetched only after initTabLine, so the stored params already carry the one-third width.
        lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        initFragment();
        viewPager.setCurrentItem(0);
        
	    return view;
    }
    
    /**
	 * Clears the support library's child fragment manager via reflection when detaching.
	 */
	@Override
	public void onDetach() {
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			// setAccessible lets the reflective write reach the field whatever its declared
			// access; the field is nulled on this instance before super.onDetach runs.
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			new RuntimeException(e);
		} catch (IllegalAccessException e) {
			new RuntimeException(e);
		}
		super.onDetach();
	}
    
    private void initView() {
    	tvHao = (TextView) view.findViewById(R.id.tv_hao);
        view.findViewById(R.id.ll_hao).setOnClickListener(this);
        tvCha = (TextView) view.findViewById(R.id.tv_cha);
        view.findViewById(R.id.ll_zhong).setOnClickListener(this);
        tvZhong = (TextView) view.findViewById(R.id.tv_zhong);
        view.findViewById(R.id.ll_cha).setOnClickListener(this);
        tvHaoLeft = (TextView) view.findViewById(R.id.tv_hao_left);
        tvHaoRight = (TextView) view.findViewById(R.id.tv_hao_right);
        tvZhongLeft = (TextView) view.findViewById(R.id.tv_zhong_left);
        tvZhongRight = (TextView) view.findViewById(R.id.tv_zhong_right);
        tvChaLeft = (TextView) view.findViewById(R.id.tv_cha_left);
        tvChaRight = (TextView) view.findViewById(R.id.tv_cha_right);
        tvHaoNum = (TextView) view.findViewById(R.id.tv_hao_num);
        tvZhongNum = (TextView) view.findViewById(R.id.tv_zhong_num);
        tvChaNum = (TextView) view.findViewById(R.id.tv_cha_num);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        barScore = (RatingBar) view.findViewById(R.id.bar_score);
        tabLine = view.findViewById(R.id.tab_line);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of three keeps every created page alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        barScore.setRating(score);
        tvScore.setText(String.valueOf(score));
        tvHaoNum.setText(String.valueOf(positive));
        tvZhongNum.setText(String.valueOf(moderate));
        tvChaNum.setText(String.valueOf(negative));
    }
	
	private void initTabLine(){
        // For example, a 1080-pixel-wide screen gives 360, so tabs 0, 1 and 2 start at margins 0,
        // 360 and 720.
        tabLineLength = SystemUtil.getScreenWidth(getActivity()) / 3;
        ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
        lp.width = tabLineLength;
        tabLine.setLayoutParams(lp);
    }
	
	private void initFragment(){
        fargHao = new Frag_EvaluationGrade();
        fargZhong = new Frag_EvaluationGrade();
        fargCha = new Frag_EvaluationGrade();
        
        // Each page receives the same phone number under "phoneNum" and differs only in its "type"
        // value, added in tab order.
        Bundle bundleHao = new Bundle();
        bundleHao.putString("type", "positive");
        bundleHao.putString("phoneNum", phoneNum);
        
        Bundle bundleZhong = new Bundle();
        bundleZhong.putString("type", "moderate");
        bundleZhong.putString("phoneNum", phoneNum);
        
        Bundle bundleCha = new Bundle();
        bundleCha.putString("type", "negative");
        bundleCha.putString("phoneNum", phoneNum);
        
        fargHao.setArguments(bundleHao);
        fargZhong.setArguments(bundleZhong);
        fargCha.setArguments(bundleCha);
        
        // Cleared first so that a repeated onCreateView on this instance leaves exactly three
        // pages instead of appending more.
        fragmentList.clear();
        fragmentList.add(fargHao);
        fragmentList.add(fargZhong);
        fragmentList.add(fargCha);
        
        mChildFragmentManager = getChildFragmentManager();
        // The adapter reads fragmentList directly, so the page count and the page at each position
        // follow the list order: positive, moderate, negative.
        adapter = new FragmentPagerAdapter(mChildFragmentManager) {
            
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
            	// All twelve labels go gray first, and then only the selected group turns blue;
            	// position is then stored in currentIndex, which onPageScrolled uses to tell the
            	// swipe direction.
            	resetTextView();
                switch (position) {
                case 0:
                	tvHao.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvHaoLeft.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvHaoRight.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvHaoNum.setTextColor(getResources().getColor(R.color.tab_line_blue));
                    break;
                case 1:
                	tvZhong.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvZhongLeft.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvZhongRight.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvZhongNum.setTextColor(getResources().getColor(R.color.tab_line_blue));
                    break;
                case 2:
                	tvCha.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvChaLeft.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvChaRight.setTextColor(getResources().getColor(R.color.tab_line_blue));
                	tvChaNum.setTextColor(getResources().getColor(R.color.tab_line_blue));
                    break;
                default:
                    break;
                }
                currentIndex = position;
            }
            
            // A swipe forward from currentIndex gives a margin of (currentIndex + offset) × width,
            // and a swipe back toward currentIndex − 1 gives (currentIndex + offset − 1) × width.
            // With a width of 360, moving forward from tab 0 at offset 0.5 gives 180, and moving
            // back from tab 1 at offset 0.75 gives 360 − 90 = 270. Any other combination leaves
            // the margin unchanged.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Move the tab indicator along with the page scroll
                if(currentIndex==0 && position==0){
                    lp.leftMargin = (int) (positionOffset * tabLineLength + currentIndex * tabLineLength);
                }else if(currentIndex==1 && position==0){
                    lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset-1) * tabLineLength);
                }else if(currentIndex==1 && position==1){
                    lp.leftMargin = (int) (currentIndex * tabLineLength + positionOffset * tabLineLength);
                }else if(currentIndex==2 && position==1){
                    lp.leftMargin = (int) (currentIndex * tabLineLength + (positionOffset-1) * tabLineLength);
                }
                tabLine.setLayoutParams(lp);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }
	
	/**
	 * Index of the last selected page; it starts at 0 to match the initial setCurrentItem(0) and
	 * is written only in onPageSelected.
	 */
	int currentIndex;
    
	/**
	 * Called before each highlight so that only one tab group stays blue.
	 */
	private void resetTextView(){
    	tvHao.setTextColor(getResources().getColor(R.color.grayText));
		tvHaoLeft.setTextColor(getResources().getColor(R.color.grayText));
		tvHaoRight.setTextColor(getResources().getColor(R.color.grayText));
		tvZhong.setTextColor(getResources().getColor(R.color.grayText));
		tvZhongLeft.setTextColor(getResources().getColor(R.color.grayText));
		tvZhongRight.setTextColor(getResources().getColor(R.color.grayText));
		tvCha.setTextColor(getResources().getColor(R.color.grayText));
		tvChaLeft.setTextColor(getResources().getColor(R.color.grayText));
		tvChaRight.setTextColor(getResources().getColor(R.color.grayText));
		tvHaoNum.setTextColor(getResources().getColor(R.color.grayText));
		tvZhongNum.setTextColor(getResources().getColor(R.color.grayText));
		tvChaNum.setTextColor(getResources().getColor(R.color.grayText));
    }

	@Override
	public void onClick(View v) {
		// Each tab group sets the page and snaps the underline to that tab's slot, zero, one or
		// two widths from the left.
		switch (v.getId()) {
		case R.id.ll_hao:
			viewPager.setCurrentItem(0);
			lp.leftMargin = 0;
			break;
		case R.id.ll_zhong:
			viewPager.setCurrentItem(1);
			lp.leftMargin = tabLineLength;
			break;
		case R.id.ll_cha:
			viewPager.setCurrentItem(2);
			lp.leftMargin = tabLineLength*2;
			break;

		default:
			break;
		}
        // Reapplying the changed params makes the new margin take effect.
        tabLine.setLayoutParams(lp);
	}
    
}
