/*
 * Serializable advert with title, content text, a path and a url string.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class AdvertBean implements Serializable {

	private static final long serialVersionUID = -1383927858752417042L;

	public String title;
	public String content;
	public String path;
	public String url;
}
