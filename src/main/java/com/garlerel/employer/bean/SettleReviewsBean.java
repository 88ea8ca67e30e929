/*
 * Pairs a station id with a score and a settled pay amount; every field is boxed and may be null.
 */
package com.garlerel.employer.bean;

import java.math.BigDecimal;

public class SettleReviewsBean {
	public Long stationId;
	public Integer score;
	/**
	 * 结算工资
	 */
	public BigDecimal amount;
}
