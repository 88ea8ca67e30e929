package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable per-person insurance line: name, photo, amount, a nullable count and the insured
 * dates.
 */
public class InsurancesInfoBean implements Serializable {

	private static final long serialVersionUID = -2669202976055376772L;
	public String  fullName;
	public String  headPhoto;
	public float  amount;
	public Integer  counts; 
	public  Date[]  insureDate;
}
