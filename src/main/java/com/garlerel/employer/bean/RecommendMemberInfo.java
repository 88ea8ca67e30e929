/*
 * Serializable recommender info: a flower count plus name, mobile and university strings.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

// 推荐人信息
public class RecommendMemberInfo implements Serializable {

	/**
	 * Public, yet also behind getFlowerNum and setFlowerNum, so direct writes skip the setter.
	 */
	public int flowerNum;
	/**
	 * The string fields are private and reached only through the accessors below.
	 */
	private String recommendMemberName;
	private String recommendMemberMobile;
	private String recommendMemberUniversity;
	
	public String getRecommendMemberName() {
		return recommendMemberName;
	}
	public void setRecommendMemberName(String recommendMemberName) {
		this.recommendMemberName = recommendMemberName;
	}
	public String getRecommendMemberMobile() {
		return recommendMemberMobile;
	}
	public void setRecommendMemberMobile(String recommendMemberMobile) {
		this.recommendMemberMobile = recommendMemberMobile;
	}
	public String getRecommendMemberUniversity() {
		return recommendMemberUniversity;
	}
	public void setRecommendMemberUniversity(String recommendMemberUniversity) {
		this.recommendMemberUniversity = recommendMemberUniversity;
	}
	public int getFlowerNum() {
		return flowerNum;
	}
	public void setFlowerNum(int flowerNum) {
		this.flowerNum = flowerNum;
	}
	
}
