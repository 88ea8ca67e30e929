package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable employed-person record: status, settlement amount and dates, regular flag, servant
 * and fixed station days.
 */
public class EmployedPersonBean implements Serializable {

	private static final long serialVersionUID = 8231128167146652055L;
	public long id;
	public String status;
	public String dove;
	public BigDecimal settleAmount;
	public String settleAmountDate;
	public String createDate;
	public boolean regular;

	public ServantBean servant;
	public FixStationDaysBean[] fixStationDays;

}
