/*
 * One row of a settlement-and-review list of employees; the rating field starts at 4 unless set
 * otherwise.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 结算评论员工
 */
public class SettlementEvaluationBean implements Serializable{

	private static final long serialVersionUID = 898044768616570231L;

	public Long id;// 岗位id
	public String headPic;// 头像
	public String employeeName;// 员工姓名
	public BigDecimal settleAmount;// 结算工资
	public Integer evaluation = 4;// 评价等级(默认4)
}
