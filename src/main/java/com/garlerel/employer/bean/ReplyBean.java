/*
 * Serializable comment carrying author, reply target and member, with replies nested under it.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyBean implements Serializable {

	private static final long serialVersionUID = 3656159857472730546L;

	public long id;
	public  Long  topId;	//第一条评论id，即回复评论显示
	public String  content;
	public String  createDate;
	public String  author;	//评论人员名称
	public String  replyToAuthor; //回复人员名称，只存在回复评论时
	public MemberBean  member;	//评论人员信息
	/**
	 * Each child is itself a ReplyBean, so replies can nest to any depth.
	 */
	public List<ReplyBean> children;
	
	
}
