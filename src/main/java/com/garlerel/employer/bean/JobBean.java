/*
 * Serializable job posting: schedule, payment, settlement, address and contact strings, sign and
 * accept ints, plus nested location, category and tenant.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class JobBean implements Serializable {

	private static final long serialVersionUID = -7003246904042437462L;

	public long id;
	public String title;
	public String createDate;
	public int numbers;
	public String beginDate;
	public String endDate;
	public String timeArea;
	public String paymentMethod;
	public BigDecimal settleAmount;
	public String settleLatestDate;
	public String address;
	public int sign;
	public int accept;
	public String telephone;
	public String gender;

	public String memo;
	public String require;
	public String salaryMemo;

	public boolean continous;

	public LocationBean location;

	public JobCategoryBean jobCategory;

	public TenantDetailBean tenant;

	/**
	 * Starts as empty text rather than null.
	 */
	public String distanceName = "";

}
