package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Map point as the server sends it, coordinates x and y; 0,0 means no location.
 */
public class LocationBean implements Serializable {

	private static final long serialVersionUID = -2254712760374305337L;
	public float x;
	public float y;

	public LocationBean() {
	}

	public LocationBean(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
