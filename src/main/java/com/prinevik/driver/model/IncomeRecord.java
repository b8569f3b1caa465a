/*
 * Describes the earnings of one finished order, keeping every value as server text, and turns a
 * JSON array into a list of such records.
 */
package com.prinevik.driver.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeRecord {

	// 订单号
	private String orderId;

	// 订单费用
	private String price;

	// 完成时间
	private String regTime;

	// 耗费时间
	private String costTime;

	// 奖金
	private String bonus;

	// 补贴
	private String allowance;
	
	// 收入
	private String income;

	//距离
	private String distance;
	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public String getCostTime() {

		return costTime;
	}

	public String getAllowance() {
		return allowance;
	}

	public void setAllowance(String allowance) {
		this.allowance = allowance;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}
	
	
	
	/**
	 * Uses no state of the receiver, so any instance can act as the parser; an empty array gives
	 * an empty list and a null one throws NullPointerException.
	 */
	public List<IncomeRecord> fromJsonArray(JSONArray array){
		
		List<IncomeRecord> incomeRecords = new ArrayList<IncomeRecord>();
		
		for(int i = 0;i < array.length(); i++){
			
			// The try is inside the loop, so an element with a missing key or that isn't an object
			// is logged and skipped: three elements with a bad middle one give a list of two, in
			// array order.
			try {
				
				JSONObject json = array.getJSONObject(i);
				
				IncomeRecord incomeRecord = new IncomeRecord();
				
				incomeRecord.setOrderId(json.getString("orderid"));
				incomeRecord.setPrice(json.getString("price"));
				incomeRecord.setRegTime(json.getString("reg_time"));
				incomeRecord.setCostTime(json.getString("costtime"));
				incomeRecord.setBonus(json.getString("bouns"));
				incomeRecord.setAllowance(json.getString("allowance"));
				incomeRecord.setIncome(json.getString("income"));
				incomeRecord.setDistance(json.getString("distance"));
				
				// Added only after all eight keys are read, so no half-filled record reaches the
				// list.
				incomeRecords.add(incomeRecord);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return incomeRecords;
		
	}

	
	
}
