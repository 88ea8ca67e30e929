/*
 * A record holding an id, a creation date string, a title and a memo.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class ViolateBean implements Serializable{
	private static final long serialVersionUID = -8617909790171537022L;
    public  long id;
    public String createDate;
    public String memo;
    public String title;

}
