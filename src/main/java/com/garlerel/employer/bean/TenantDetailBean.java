/*
 * A smaller employer summary than TenantBean; here score is text and evaluations an int, so values
 * copied from TenantBean need converting.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class TenantDetailBean implements Serializable{
	private static final long serialVersionUID = -316645797559986474L;

	public  long id;
    public String name;
    public String logo;
    public boolean sincerity;
    public boolean onlineSettle;
    public String score;
    public int evaluations;
    public int negative;
    public int moderate;
    public int positive;
    public int certification;
}
