/*
 * Holds one service worker's name, photo, score and monthly pay as public serializable fields for
 * a salary list.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SalaryBean implements Serializable{
	private static final long serialVersionUID = 4419771856087106800L;
	//服务人员姓名
	public String fullName;
	//服务人员头像
	public String headPhoto;
	//服务人员得分
	public int score;
	//  本月服务人员工资
	public BigDecimal amount;
}
