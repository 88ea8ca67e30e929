/*
 * Plain announcement record: numeric id, title, content and creation date string.
 */
package com.garlerel.employer.bean;

public class AnnouncementBean {
	public long id;
	public String title;
	public String content;
	public String createDate;
}
