/*
 * Bundles the driver's income, trip and activity counters with phone, ID number and the working
 * switch into one Serializable object. fromJson copies server values into this same object and
 * returns it; DriverApplication keeps one instance of this type that screens read through
 * getDriverStats.
 */
package com.prinevik.driver.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverStats implements Serializable {

	private static final long serialVersionUID = 1L;

	// 手机号
	private String mobileNo;

	// 今日流水
	private int todayIncome;
	//今日趟次
	private int todayNum;
	//活跃时间
	private int todayHours;
	//失败次数
	private int failNum;
	//昨日趟次
	private int yesterdayNum;
	//总活跃时间
	private int totalHours;
	//总流水
	private int totalIncome;
	//累计运输总次数
	private int totalNum;
	//累计运输失败
	private int totalFailNum;
	// 昨日流水
	private int yesterdayIncome;
	/**
	 * Like the other counters, totalPay and unpay come straight from server keys; nothing here
	 * derives one from another.
	 */
	private int totalPay;
	private int unpay;
	// 身份证号码
	private String idCardNo;
	// 是否开启接单开关
	private String isWorking;


	public int getTodayIncome() {
		return todayIncome;
	}

	public void setTodayIncome(int todayIncome) {
		this.todayIncome = todayIncome;
	}

	public int getTodayHours() {
		return todayHours;
	}

	public void setTodayHours(int todayHours) {
		this.todayHours = todayHours;
	}

	public int getYesterdayIncome() {
		return yesterdayIncome;
	}

	public void setYesterdayIncome(int yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public int getTodayNum() {
		return todayNum;
	}

	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	public int getYesterdayNum() {
		return yesterdayNum;
	}

	public void setYesterdayNum(int yesterdayNum) {
		this.yesterdayNum = yesterdayNum;
	}

	public int getTotalHours() {
		return totalHours;
	}

	public void setTotalHours(int totalHours) {
		this.totalHours = totalHours;
	}

	public int getFailNum() {
		return failNum;
	}

	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	public int getTotalFailNum() {
		return totalFailNum;
	}

	public void setTotalFailNum(int totalFailNum) {
		this.totalFailNum = totalFailNum;
	}

	public int getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(int totalIncome) {
		this.totalIncome = totalIncome;
	}

	public int getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(int totalPay) {
		this.totalPay = totalPay;
	}

	public int getUnpay() {
		return unpay;
	}

	public void setUnpay(int unpay) {
		this.unpay = unpay;
	}
	
	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	/**
	 * The working switch is kept as the server's text, not a boolean, so callers compare strings.
	 */
	public String getIsWorking() {
		return isWorking;
	}

	public void setIsWorking(String isWorking) {
		this.isWorking = isWorking;
	}
	/**
	 * Only JSONException is caught, so a null json throws NullPointerException out of this method.
	 */
	public DriverStats fromJson(JSONObject json) {

		try {
			// Each getInt or getString throws JSONException on a missing key or a value it can't
			// convert, and the catch ends parsing there. Fields set before the failure keep new
			// values and the rest stay as they were: if "totalpay" is absent, totalPay, unpay,
			// totalIncome, idCardNo, mobileNo and isWorking are left unchanged.
			setTodayNum(json.getInt("todaynum"));
			setTodayIncome(json.getInt("todayincome"));
			setTodayHours(json.getInt("todayhours"));
			setYesterdayIncome(json.getInt("yesterdayincome"));
			setTodayNum(json.getInt("todaynum"));
			setYesterdayNum(json.getInt("yesterdaynum"));
			setTotalHours(json.getInt("totalhours"));
			setFailNum(json.getInt("failnum"));
			setTotalNum(json.getInt("totalnum"));
			setTotalFailNum(json.getInt("totalfailnum"));
			setTotalPay(json.getInt("totalpay"));
			setUnpay(json.getInt("unpay"));
			setTotalIncome(json.getInt("totalincome"));
			setIdCardNo(json.getString("idcardno"));
			setMobileNo(json.getString("mobileno"));
			setIsWorking(json.getString("isworking"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns this rather than a copy, so new DriverStats().fromJson(json) gives a filled
		// object in one expression.
		return this;

	}

}
