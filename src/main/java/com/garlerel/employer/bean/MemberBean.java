/*
 * Serializable member with a boxed id, mobile, invitation code, creation date and its tenant and
 * servant parts.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {

	private static final long serialVersionUID = -7491613852990212766L;
	//
	// tenant: 租户公司信息。 TenantBean
	// servant: 服务者信息。ServantBean
	public Long id;
	public String mobile;
	public String invitationCode;
	public String createDate;
	public TenantBean tenant;
	public ServantBean servant;

}
