package com.garlerel.employer.bean;

import java.io.Serializable;

/**
 * Serializable post template whose boxed fields stay null until set, plus localization, category
 * and job type.
 */
public class PostTemplateBean implements Serializable {

	private static final long serialVersionUID = 5078061836254516612L;
	public String title;
	public Boolean continous;
	public Integer numbers;
	public String   gender;
	public String salary;
	public String salaryUnit;
	public String paymentMethod;
	public String telephone;
	public String memo;
	public LocalizationBean localization;
	public JobCategoryBean jobCategory;
	public JobType jobType;
	
	
	@Override
	public String toString() {
		// Leaves out telephone, localization and jobType; jobCategory is printed through its own
		// toString.
		return "PostTemplateBean [title=" + title + ", continous=" + continous
				+ ", numbers=" + numbers + ", gender=" + gender + ", salary="
				+ salary + ", salaryUnit=" + salaryUnit + ", paymentMethod="
				+ paymentMethod + ", memo=" + memo + ", jobCategory="
				+ jobCategory + "]";
	}
	
}
