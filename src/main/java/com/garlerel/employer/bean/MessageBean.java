/*
 * Plain message record with id, read flag, title, content and date.
 */
package com.garlerel.employer.bean;

public class MessageBean {
	public long id;
	public boolean receiverRead;
	public String title;
	public String content;
	public String createDate;
}
