/*
 * Serializable id-and-name pair with a toString for logging.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class AreaAndSortBean implements Serializable {

	public AreaAndSortBean(long id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	/**
	 * Leaves id at 0 and name null so fields can be filled one by one.
	 */
	public AreaAndSortBean() {

	}

	public long id;
	public String name;
	
	@Override
	public String toString() {
		return "AreaAndSortBean [id=" + id + ", name=" + name + "]";
	}
 
}
