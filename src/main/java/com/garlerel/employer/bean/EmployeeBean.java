/*
 * Plain employee row whose boxed ids and score can be null.
 */
package com.garlerel.employer.bean;

public class EmployeeBean {
	public Long employmentId;
	public String fullName;
	public String headPhoto;
	public String mobile;
	public Long stationId;
	public String status;
	public Float score;

}
