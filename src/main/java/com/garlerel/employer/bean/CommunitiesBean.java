/*
 * Serializable named community with its LocationBean.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class CommunitiesBean implements Serializable {

	private static final long serialVersionUID = 1372608493043506213L;
	public String id;
	public String name;
	public LocationBean location;
}
