/*
 * A forum post with title, body, counters, tags, an author as both text and a MemberBean, photos,
 * and up to two preview replies in replyfc and replysc. The counters are boxed Integers and can be
 * null, and isTop is a String rather than a boolean.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主题内容
 */
public class TweetContent implements Serializable {
	private static final long serialVersionUID = -5506589306954532744L;

	/**
	 * 文章ID
	 */
	public Long id;

	/**
	 * 文章标题
	 */
	public String title;

	/**
	 * 文章内容
	 */
	public String content;

	/**
	 * 作者
	 */
	public String author;

	/**
	 * 头部
	 */
	public String isTop;

	/**
	 * 点击次数
	 */
	public Integer hit;

	/**
	 * 回复数量
	 */
	public Integer reply;

	/**
	 * 创建时间
	 */
	public String createDate;

	/**
	 * 标签
	 */
	public  List<TagsBean> tags;
	/**
	 * 作者
	 */
	public MemberBean member;

	public List<PhotoGraphsBean>photographs;
	/**
	 * 第一条回复
	 */
	public ReplyBean replyfc;
	/**
	 * 二条回复
	 */
	public ReplyBean replysc;
}
