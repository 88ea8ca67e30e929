/*
 * Serializable named entry with a string id and the communities that belong to it.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1372608493043506213L;
	public String id;
	public String name;
	public List<CommunitiesBean> communities;
}
