/*
 * Serializable insurance summary: head count, BigDecimal totals for insurance, salary, brokerage,
 * tax and debit, and per-person entries.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class InsuranceDetailBean implements Serializable {
 
	private static final long serialVersionUID = -5870672201608948011L;
	
	public int numbers;
	public BigDecimal insurance;
	public BigDecimal salary;
	public BigDecimal brokerage;
	public BigDecimal tax;
	public BigDecimal debit; 
	public InsurancesInfoBean[] insurances;
}
