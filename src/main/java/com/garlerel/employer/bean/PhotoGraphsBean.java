package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable image with source, large, medium and thumbnail strings plus a title.
 */
public class PhotoGraphsBean implements Serializable {

	private static final long serialVersionUID = -1756516046205286724L;
	public String source;
	public String large;
	public String medium;
	public String thumbnail;
	public String title;
}
