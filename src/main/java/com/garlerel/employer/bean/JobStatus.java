package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable holder of three status strings, signup, accept and complete, kept in static fields
 * that are not final.
 */
public class JobStatus implements Serializable {

	private static final long serialVersionUID = -2705536013375354687L;

	public static String SIGNUP = "signup";

	public static String ACCEPT = "accept";

	public static String COMPLETE = "complete";

}
