package com.garlerel.employer.bean;

/**
 * 搜索员工
 */
public class SearchEmployeeBean {
	/**
	 * Every field is boxed, so any of them may be null. Unbox with care.
	 */
	public Long employmentId;// 用工编号
	public Long servantId;// 员工Id
	public String headPhoto;// 头像
	public String fullName;// 员工姓名
	public Float score;// 评分
	public String mobile;// 手机号
}
