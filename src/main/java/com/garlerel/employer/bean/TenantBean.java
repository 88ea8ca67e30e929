/*
 * Carries an employer account's profile for display: names, logo, status, score and review counts,
 * bank and invoice details, money balances, tags and photos.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 页面填充数据
 */
public class TenantBean implements Serializable {
	private static final long serialVersionUID = 884097084078887824L;
	public long id;
	public String name;// 名称
	public String shortName;// 名称缩写
	public String logo;// 头像
	/**
	 * 状态
	 */
	public String status;
	/**
	 * Boxed Float, so a missing score stays null rather than defaulting to 0.
	 */
	public Float score;// 评制分
	public long evaluations;
	public boolean sincerity;// 诚信信誉
	public boolean onlineSettle;
	public  String sn;
	public String address;
	/**
	 * BigDecimal keeps these money amounts exact in decimal, unlike the float score.
	 */
	public BigDecimal balance;
	public BigDecimal earnest;
	/**
	 * 平台佣金
	 */
	public BigDecimal brokerageRate;
	/**
	 * 开票标题
	 */
	public String invoiceTitle;
	/**
	 * 描述
	 */
	public String description;
	public String recipient;// 收件人姓名
	public String recipientTel;// 收件人电话
	public boolean autoTemplate;
	public TagsBean[] tags;
	public PhotographBean[] photographs;
	public String depositBank;
	public String cardNumber;
	public int positive;
	public int moderate;
	public int negative;
	public String accountBranch;
}
