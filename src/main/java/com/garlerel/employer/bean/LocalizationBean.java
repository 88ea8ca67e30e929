package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable saved address with id, default flag, community, text address, location, area and
 * creation date.
 */
public class LocalizationBean implements Serializable {

	private static final long serialVersionUID = -4490353673274663509L;
	public String id;
	public boolean isDef;
	public CommunitiesBean community;
	public String address;
	public LocationBean location;
	public AreaBean area;
	public String createDate;
}
