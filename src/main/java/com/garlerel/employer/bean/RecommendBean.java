/*
 * Serializable recommendation with title and content text.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

	private static final long serialVersionUID = 1339243031444950574L;
	public String title;
	public String content;

}
