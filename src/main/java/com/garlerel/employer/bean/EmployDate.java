/*
 * Serializable wrapper for a single employDate string.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class EmployDate implements Serializable {
	public String employDate;
}
