package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable employment with id, onStation flag and its servant.
 */
public class EmploymentBean implements Serializable{

	private static final long serialVersionUID = -4766543818030518549L;
	public long id;
	public boolean onStation;
	public ServantBean servant;
}
