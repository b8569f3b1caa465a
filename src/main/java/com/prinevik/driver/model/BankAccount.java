/*
 * Holds one bank account's four text fields and fills them from a server JSON object.
 */
package com.prinevik.driver.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BankAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 开户行 */
	private String bankName;
	
	/** 账户姓名*/
	private String accountName;
	
	/**银行卡号*/
	private String bankNo;
	
	/**身份证号 */
	private String idCardNo;
	
	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @param accountName the accountName to set
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public BankAccount fromJson(JSONObject json) {

		 try {
			// Keys are read in this order; the first missing one throws, the catch logs it, and
			// fields before it keep their new values while later ones stay as they were. Because
			// Exception is caught, a null json also just leaves the object unchanged, and this is
			// returned either way.
			setBankName(json.getString("bankname"));
			setAccountName(json.getString("accountname"));
			setIdCardNo(json.getString("idcardno"));
			setBankNo(json.getString("bankno"));
	
		 } catch (Exception e) {
			e.printStackTrace();
		 }

		 return this;

		}

}
