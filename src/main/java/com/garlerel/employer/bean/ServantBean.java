/*
 * Describes one service worker as public serializable fields: identity, contact and bank details,
 * review counts, money totals and a school. ServantReviewBean, TenantEvaluation and
 * TenantReviewBean each embed one as their servant field.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class ServantBean implements Serializable{
	private static final long serialVersionUID = -8671439965147621374L;
	 public long id;
     /**
      * 头像
      */
     public String headPhoto;
     /**
      * 姓名
      */
     public String fullName;
     /**
      * 性别
      */
     public String gender;
     /**
      * 身份证
      */
     public String idcard;
     /**
      * 入职日期
      */
     public String admission;
     /**
      * 注册状态
      */
     public String registerStatus;
     /**
      * 昵称
      */
     public String nickname;
     /**
      * 银行账户
      */
     public String cardNumber;
     /**
      * 开户行
      */
     public String depositBank;
     /**
      * 开户支行
      */
     public String accountBranch;
     /**
      * 综合评分
      */
     public float score;
     /**
      * 可否擅长做-特长
      */
     public String specialty;
     //差评、平评、好评数
     public int negative;
     public int moderate;
     public int positive;
     /**
      * 身高
      */
     public String height;
     public double salaryTotal;
     public double balance;
     /**
      * Null until a school is assigned, so readers must check it before reading its id or name.
      */
     public SchoolBean university;
     /**
      * Boxed Long, so unlike the primitive id it can be null when no value has been set.
      */
     public Long employeeWorkId;
     /**
      * 手机号码
      */
     public String memberMobile;
     /**
      * 鸽子
      */
     public int doves;
}
