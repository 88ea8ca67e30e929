package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable job list row with logo, title, BigDecimal salary and earnest, flags, and score and
 * distance strings.
 */
public class JobListBean implements Serializable {

	private static final long serialVersionUID = -1986499325620204705L;

	public String logo;
	public long id;
	public String name;
	public String title;
	public String description;
	public String createDate;
	public int certification;
	public BigDecimal salary;
	public BigDecimal earnest;
	public String salaryUnit;
	public int numbers;
	public int insurance;
	public int bidding;
	public int accept;
	public boolean sincerity;
	public boolean onlineSettle;
	public String score;
	public String distance;
	public String distanceName;
	/**
	 * Boxed Integer, so null is possible while the int fields default to 0.
	 */
	public Integer insufficiency;
}
