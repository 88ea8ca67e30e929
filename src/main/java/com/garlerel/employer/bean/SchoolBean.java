/*
 * Pairs a school's numeric id with its name; ServantBean refers to one through its university
 * field.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class SchoolBean implements Serializable{
	private static final long serialVersionUID = -6249671980677776448L;
    public  long id;
    public String name;

}
