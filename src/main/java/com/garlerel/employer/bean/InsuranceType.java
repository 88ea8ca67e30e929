/*
 * Serializable insurance option with id, sequence, two float amounts, date strings and a selection
 * flag.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;

public class InsuranceType implements Serializable{
	private int id;
	private int sequenze;
	/**
	 * Float amounts hold values such as 0.1 only approximately.
	 */
	private float insuranceAmount;
	private float ensureAmount;
	private String createDate;
	private String modifyDate;
	/**
	 * With accessors isSelect and setSelect, JavaBeans property naming sees a property called
	 * select rather than isSelect.
	 */
	private boolean isSelect;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSequenze() {
		return sequenze;
	}
	public void setSequenze(int sequenze) {
		this.sequenze = sequenze;
	}
	public float getInsuranceAmount() {
		return insuranceAmount;
	}
	public void setInsuranceAmount(float insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}
	public float getEnsureAmount() {
		return ensureAmount;
	}
	public void setEnsureAmount(float ensureAmount) {
		this.ensureAmount = ensureAmount;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	/**
	 * Reads the selection state set through setSelect; a new object starts false.
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
