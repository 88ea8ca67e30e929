package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable category with a boxed, possibly null id and a name.
 */
public class JobCategoryBean implements Serializable {

	private static final long serialVersionUID = -3493159111514198834L;
	public Long id;
	public String name;
}
