/*
 * Carries a month's settlement totals, namely pay, insurance, tax, commission and the employer's
 * amount due, plus one SalaryBean entry per service worker in salarys.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SalaryDetaiBean implements Serializable{
	private static final long serialVersionUID = -2277450672901320000L;
	/**
	 * 本月服务人员结算费用总计（不含小费）
	 */
	public BigDecimal salary;
	/**
	 * 本月服务人员缴纳保险
	 */
	public BigDecimal insurance;
	/**
	 * 本月服务人员缴纳税费
	 */
	public BigDecimal tax;
	/**
	 * 本月平台佣金结算
	 */
	public BigDecimal brokerage;
	/**
	 * 雇主结算应付
	 */
	public BigDecimal debit;
	/**
	 * 本月服务人员工资列表
	 */
	public SalaryBean[] salarys;
}
