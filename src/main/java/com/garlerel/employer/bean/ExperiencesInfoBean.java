/*
 * Serializable experience entry: title, memo, times, score, address, category name and begin and
 * end date strings.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class ExperiencesInfoBean implements Serializable {

	private static final long serialVersionUID = 1097266129216420100L;
	public String title;
	public String memo;
	public String times;
	public float score;
	public String address;
	public String jobCategory;
	public String beginDate;
	public String endDate;
}
