/*
 * Serializable full job detail: dates, salary as double with its unit, contacts, bidding and count
 * fields, insurance type, and nested location, category, recommender, tenant and job type.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class JobDetailBean implements Serializable {

	private static final long serialVersionUID = -5790435168301155867L;

	public String distanceName;
	public long id;
	public String title;
	public String createDate;
	public String gender;
	public int bidding;
	public int biddingCounts;
	public int numbers;
	public String beginDate;
	public String endDate;
	public String timeArea;
	public String paymentMethod;
	public double salary;
	public String salaryUnit;
	public String address;
	public int sign;
	public int accept;
	public String telephone;
	public String contact;
	public String memo;
	public String require;
	public String salaryMemo;
	public boolean continous;
	public InsuranceType insuranceType;
	public int insurance;
	public int doveCounts;

	/**
	 * Boxed, so it can be null, unlike the int fields that default to 0.
	 */
	public Integer insufficiency;
	public LocationBean location;
	public JobCategoryBean jobCategory;
	public RecommendMemberInfo recommendMemberInfo;
	public TenantDetailBean tenant;
	public JobType jobType;

}
