/*
 * Certification option with id, month count, ordering value, amount, name and date strings,
 * exposed through plain getters and setters.
 */
package com.garlerel.employer.bean;

public class CertificationType {
	private int id;
	private int effectiveMonth;
	/**
	 * The spelling sequenze is part of the accessor names, so renaming the field alone leaves
	 * getSequenze and setSequenze unchanged.
	 */
	private int sequenze;
	/**
	 * Dates stay as raw strings; nothing here parses them.
	 */
	private String modifyDate;
	private String createDate;
	/**
	 * Kept as int, so a fractional amount cannot be held.
	 */
	private int certificationAmount;
	private String certificationName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEffectiveMonth() {
		return effectiveMonth;
	}

	public void setEffectiveMonth(int effectiveMonth) {
		this.effectiveMonth = effectiveMonth;
	}

	public int getSequenze() {
		return sequenze;
	}

	public void setSequenze(int sequenze) {
		this.sequenze = sequenze;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getCertificationAmount() {
		return certificationAmount;
	}

	public void setCertificationAmount(int certificationAmount) {
		this.certificationAmount = certificationAmount;
	}

	public String getCertificationName() {
		return certificationName;
	}

	public void setCertificationName(String certificationName) {
		this.certificationName = certificationName;
	}

}
