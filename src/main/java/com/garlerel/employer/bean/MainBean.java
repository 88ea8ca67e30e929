package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Home data. Counts are ints, and the arrays stay null until filled.
 */
public class MainBean implements Serializable {

	// unreads //未读消息数
	// activitys //活动信息
	// recommends//推荐信息
	// stations //职位数
	// adverts//广告

	private static final long serialVersionUID = -5988072422405376940L;

	public int unreads;
	public ActivityBean[] activitys;
	public RecommendBean[] recommends;
	public int stations;
	public AdvertBean[] adverts;

}
