/*
 * Serializable enrolled-person row with contact, day counts, score and a date range.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class EnrolledPersonBean implements Serializable {

	private static final long serialVersionUID = 8231128167146652055L;
	/**
	 * Transient, so Java serialization skips it and a restored object has it false.
	 */
	public transient boolean checked = false;
	public long id;
	public String headPhoto;
	public String fullName;
	public String mobile;
	public int clash;
	public int dutyDays;
	public int jobDays;
	public float score;
	public String createDate;

	public boolean regular;
	
	public int dutyDiffDay;

	public String beginDate;
	public String endDate;
}
