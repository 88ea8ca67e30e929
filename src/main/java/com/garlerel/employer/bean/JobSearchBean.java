/*
 * Search parameters seeded from saved preferences.
 */
package com.garlerel.employer.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class JobSearchBean {

	public String latitude;
	public String longitude;
	public String beginDate;
	public String endDate;
	public long areaId;
	public long communityId;
	public long jobcategoryId;
	public String title;
	public int pageNumber;
	public int pageSize;
	public Long jobTypeId;
	public JobSearchBean(Context context) {
		// Latitude comes from key MyLocationX and longitude from MyLocationY, null if never saved;
		// areaId is 0 when cityId is missing.
		SharedPreferences spf = context.getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
		latitude = spf.getString("MyLocationX", null);
		longitude = spf.getString("MyLocationY", null);
		System.out.println(latitude+"==============="+longitude);
		areaId = spf.getLong("cityId", 0);
	    // Paging starts at page 1 with 20 rows; the other filters stay 0 or null until set.
	    pageNumber = 1;  
		pageSize = 20;
		
		
		
	}
}
