package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable image with source, large, medium and thumbnail strings, without a title.
 */
public class PhotographBean implements Serializable {

	private static final long serialVersionUID = 6222636635570810618L;
	public String source;
	public String large;
	public String medium;
	public String thumbnail;
}
