/*
 * Serializable holder for an activity entry's title and content text.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {

	private static final long serialVersionUID = -1167354656521604411L;
	public String title;
	public String content;
    
	
	
}
