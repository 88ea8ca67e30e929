package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

import java.util.ArrayList;

/**
 * 帮助说明
 */
public class Act_HelpNote extends BaseActivity implements View.OnClickListener{
	private LinearLayout llHomePage;
	private LinearLayout llBusinessCenter;
	private LinearLayout llPostPublish;
	private LinearLayout llEmployeeHire;
	private LinearLayout llClearingEvaluate;
	private LinearLayout llTweet;

	private ArrayList<String> homeList = new ArrayList<>();
	private ArrayList<String> businessList = new ArrayList<>();
	private ArrayList<String> publishList = new ArrayList<>();
	private ArrayList<String> hireList = new ArrayList<>();
	private ArrayList<String> evaluateList = new ArrayList<>();
	private ArrayList<String> tweetList = new ArrayList<>();


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help_note);
		
		initTitle("操作手册");
		initBackButton();
		initView();
		initData();
	}
	/**
	 * Each array keeps the page order of its section; hires, for example, yields four strings in
	 * the order bz2, bz3, bz4, bz5.
	 */
	private void initData() {
		Integer [] homes = {R.drawable.gz_bz10};
		Integer [] businesss = {R.drawable.gz_bz14,R.drawable.gz_bz16};
		Integer [] publishs = {R.drawable.gz_bz11};
		Integer [] hires = {R.drawable.gz_bz2,R.drawable.gz_bz3,R.drawable.gz_bz4,R.drawable.gz_bz5};
		Integer [] evaluates = {R.drawable.gz_bz6,R.drawable.gz_bz17};
		setUrls(homeList,homes);
		setUrls(businessList,businesss);
		setUrls(publishList,publishs);
		setUrls(hireList,hires);
		setUrls(evaluateList,evaluates);
	}
	/**
	 * Appends one string per id in array order, so running it twice on the same list would
	 * duplicate every entry.
	 */
	private void setUrls(ArrayList<String> list,Integer [] drawables){
		for (int i = 0;i<drawables.length;i++){
			list.add(addUrlTitle(drawables[i]));
		}
	}
	
	private void initView(){
		llHomePage = (LinearLayout) findViewById(R.id.ll_help_home_page);
		llHomePage.setOnClickListener(this);
		llBusinessCenter = (LinearLayout) findViewById(R.id.ll_help_business_center);
		llBusinessCenter.setOnClickListener(this);
		llPostPublish = (LinearLayout) findViewById(R.id.ll_help_post_publish);
		llPostPublish.setOnClickListener(this);
		llEmployeeHire = (LinearLayout) findViewById(R.id.ll_help_employee_hire);
		llEmployeeHire.setOnClickListener(this);
		llClearingEvaluate = (LinearLayout) findViewById(R.id.ll_help_clearing_evaluate);
		llClearingEvaluate.setOnClickListener(this);
		llTweet = (LinearLayout) findViewById(R.id.ll_help_tweet);
		llTweet.setOnClickListener(this);
	}

	/**
	 * 图片查看器
	 */
	protected void imageBrower(int position, ArrayList<String> list) {
		// The pager must read the list and start index back under the same keys, image_urls and
		// image_index.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", list);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		// Every row opens its section at index 0; any other view id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.ll_help_home_page:
			imageBrower(0, homeList);
			break;
		case R.id.ll_help_business_center:
			imageBrower(0, businessList);
			break;
		case R.id.ll_help_post_publish:
			imageBrower(0, publishList);
			break;
		case R.id.ll_help_employee_hire:
			imageBrower(0, hireList);
			break;
		case R.id.ll_help_clearing_evaluate:
			imageBrower(0, evaluateList);
			break;
		case R.id.ll_help_tweet:
			imageBrower(0, tweetList);
			break;
		default:
			break;
		}
	}
	
	private String addUrlTitle(int url){
		String newUrl = "drawable://"+url;
		return newUrl;
	}
}
