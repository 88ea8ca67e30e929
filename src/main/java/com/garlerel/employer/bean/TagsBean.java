/*
 * Holds a single tag name; TenantBean keeps an array of these and TweetContent a list.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class TagsBean  implements Serializable{
	private static final long serialVersionUID = -6210491381502053032L;
    public String name; 
}
