/*
 * Serializable invoice with memo, BigDecimal salary, brokerage, insurance, tax and debit, title,
 * creation date and note status.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class InvoiceBean implements Serializable {

	private static final long serialVersionUID = 5435404419207043257L;
	public long id;
	public String memo;
	public BigDecimal salary;
	public BigDecimal brokerage;
	public BigDecimal insurance;
	public BigDecimal tax;
	public BigDecimal debit;
	public String title;
	public String createDate;
	public String noteStatus;
}
