/*
 * Serializable set of string fields for an address to add: ids, text address, area names, default
 * flag and coordinates.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class AddAddressBean implements Serializable {
	public String localizationId;
	public String areaId;
	public String communityId;
	public String address;
	public String areaName;
	public String areaName1;
	public String defaults;
	public String longitude;
	public String latitude;

	@Override
	public String toString() {
		// Lists every field except areaName1, in an order different from the declarations.
		return "AddAddressBean [localizationId=" + localizationId + ", areaId="
				+ areaId + ", communityId=" + communityId + ", longitude="
				+ longitude + ", latitude=" + latitude + ", address=" + address
				+ ", areaName=" + areaName + ", defaults=" + defaults + "]";
	}

}
