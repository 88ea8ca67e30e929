package com.garlerel.employer.bean;

import com.garlerel.employer.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable single day held as a Date but read back as text.
 */
public class FixStationDaysBean implements Serializable {

	private static final long serialVersionUID = -5091163767912628137L;

	public Date employDate;

	/**
	 * Returns the text form from DateUtil.date2String, while the setter takes a Date.
	 */
	public String getEmployDate() {
		return DateUtil.date2String(employDate);
	}

	public void setEmployDate(Date date) {
		this.employDate = date;
	}
}
