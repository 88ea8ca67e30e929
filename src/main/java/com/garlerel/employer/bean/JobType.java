package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Job type with id and name. An id of -1 stands for "all types" in the job market filter.
 */
public class JobType implements Serializable {

	private static final long serialVersionUID = 6021383948125160641L;
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
