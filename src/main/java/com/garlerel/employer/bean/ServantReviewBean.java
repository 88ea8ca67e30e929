/*
 * A score given about a service worker, with its time held both as a numeric timestamp and as a
 * date string.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * 员工评论
 */
public class ServantReviewBean implements Serializable{
	private static final long serialVersionUID = 11791800566556072L;
    public long id;
    public int score;
    public long reviewTimestamp;
    public String createDate;
    public ServantBean servant;
}
