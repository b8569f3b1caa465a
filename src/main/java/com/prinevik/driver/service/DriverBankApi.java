/*
 * Declares the bank-card operations that DriverBankApiImpl implements: reading the stored card and
 * adding one.
 */
package com.prinevik.driver.service;

import com.prinevik.driver.api.ApiListener;

public interface DriverBankApi {
	
	void getBankInfo(ApiListener aListener);

	/**
	 * 添加银行卡信息
	 * @param bankName 银行名称
	 * @param accountName 开户名
	 * @param bankNo 银行账号
	 * @param idCardNo 身份证号码
	 * @param aListener
	 */
	void addBank(String bankName, String accountName,
				 String bankNo, String idCardNo, ApiListener aListener);
}
