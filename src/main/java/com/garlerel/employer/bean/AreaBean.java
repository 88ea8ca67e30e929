/*
 * Serializable named entry holding child AddressBean items, which in turn hold CommunitiesBean
 * items.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.List;

public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1372608493043506213L;
	public String id;
	public String name;
	public List<AddressBean> children;
}
