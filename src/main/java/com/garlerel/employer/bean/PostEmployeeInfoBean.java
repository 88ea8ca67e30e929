/*
 * Serializable employee view for a post: boxed id, status, experiences, settlement amount and
 * dates, fixed station days, regular flag and servant.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PostEmployeeInfoBean implements Serializable {

	private static final long serialVersionUID = 2449247615163042498L;
	public Long id;
	public String status;
	public List<ExperiencesInfoBean> experiences;
	public BigDecimal settleAmount;
	public String settleAmountDate;
	public String createDate;
	public List<FixStationDaysBean> fixStationDays;
	public boolean regular;
	public ServantBean servant;

}
