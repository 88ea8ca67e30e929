package com.garlerel.employer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "insurance" reply: the insurance types to choose from and the instructions text.
 */
public class Insurance implements Serializable {

	private static final long serialVersionUID = 8112467395027164370L;
	private List<InsuranceType> insuranceTypes;
	private String insuranceInstructions;

	public List<InsuranceType> getInsuranceTypes() {
		return insuranceTypes;
	}

	public String getInsuranceInstructions() {
		return insuranceInstructions;
	}
}
