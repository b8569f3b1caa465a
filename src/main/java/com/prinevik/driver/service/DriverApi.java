/*
 * Declares the driver-account operations that DriverApiImpl implements; each sends one request and
 * answers through the ApiListener passed last.
 */
package com.prinevik.driver.service;

import com.prinevik.driver.api.ApiListener;

import java.io.File;

/**
 * Every method returns void, so the listener is the only way a caller learns the result or a
 * failure.
 */
public interface DriverApi {

	/**
	 * 司机信息
	 * @param aListener
	 */
	void getDriverInfo(ApiListener aListener);

	/**
	 * 获取收益信息
	 * @param aListener
	 */
	void getProfit(ApiListener aListener);

	/**
	 * 司机注册
	 * @param driverName 真实姓名
	 * @param mobileNo 手机号码
	 * @param plateNumber 车牌号码
	 * @param idCardImg1 身份证图片
	 * @param idCardImg2 身份证图片
	 * @param managerId
	 * @param imei IMEI串号
	 * @param manufacturer 手机厂商
	 * @param osVersion 系统版本
	 * @param verifiedCode 验证码
	 * @param aListener
	 */
	void registerDriver(String driverName, String mobileNo, String plateNumber,
						String idCardNo, File idCardImg1,
						File idCardImg2, String managerId,
						String imei, String mobileModel, String manufacturer, String osVersion,
						String verifiedCode, String addr, String education, String vehicle, String xgToken, ApiListener aListener);
	
	/**
	 * 验证司机注册信息
	 * @param mobileNo 手机号码
	 * @param verifiedCode 验证码
	 * @param aListener
	 */
	void checkRegistration(String mobileNo, String verifiedCode, ApiListener aListener);
	

	/**
	 * 验证码获取接口
	 * @param mobileNo 手机号码
	 * @param codeType 验证码类型
	 * @param aListener
	 */
	void sendVerifiedCode(String mobileNo, String codeType, ApiListener aListener);

	/**
	 * 司机信息调整
	 * @param subType 子类型
	 * @param gis
	 * @param aListener
	 */
	void updateDriverInfo(String subType, String gis, ApiListener aListener);

	/**
	 * 投诉建议
	 * @param content
	 * @param aListener
	 */
	void submitFeedback(String content, ApiListener aListener);

	/**
	 * Takes the same phone number and code as checkRegistration but sends them under a request
	 * type of its own.
	 */
	void getDriverRegInfo(String mobileNo, String verifiedCode, ApiListener aListener);
}
