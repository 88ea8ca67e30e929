/*
 * Same fields as TenantEvaluation: a scored text review with numeric and string times and an
 * embedded ServantBean.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class TenantReviewBean implements Serializable{
	private static final long serialVersionUID = 11791800566556072L;
    public long id;
    public int score;
    public String content;
    public long reviewTimestamp;
    public String createDate;
    public ServantBean servant;
}
