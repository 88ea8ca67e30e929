/*
 * Account entry with credit, debit and balance, plus helpers that pick the moved amount and its
 * direction.
 */
package com.garlerel.employer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class DepositBean implements Serializable {

	private static final long serialVersionUID = 5943568093055180928L;
	public long id;
	public String title;
	public String memo;
	public java.math.BigDecimal credit;
	public java.math.BigDecimal debit;
	public java.math.BigDecimal balance;
	public String createDate;
	public String type;

	public BigDecimal getMoney() {
		// Credit must be non-null; 0.004 rounds to 0.00, so debit is returned.
		if(credit.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() > 0){
			return credit;
		}else{
			return debit;
		}
	}

	public boolean isGet(){
		// Debit 0.005 rounds to 0.01, giving false; zero gives true.
		if(debit.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() > 0){
			return false;
		}else{
			return true;
		}
	}
	
}
