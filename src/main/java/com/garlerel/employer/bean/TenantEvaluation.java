/*
 * One review with a score, text content, numeric and string times, and the related ServantBean in
 * servant.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class TenantEvaluation implements Serializable{
	private static final long serialVersionUID = -4018965365575942324L;
	public  long id;
	public int score;
	public String content;
    public long reviewTimestamp;
    public String createDate;
    public ServantBean servant;
}
