/*
 * Represents one delivery order as plain strings: goods, price and discount, pick-up and drop-off
 * contacts, addresses and coordinates, booking and submit times, payment state, driver and
 * vehicle, three picture fields and distance. fromJson fills this instance from one JSON object,
 * while fromJsonArray builds a new Order for each element of an array. The two read nearly the
 * same keys but differ on errors: fromJson keeps a partly filled object, fromJsonArray stops at
 * the first bad element. Only fromJsonArray reads profit.
 */
package com.prinevik.driver.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {

	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the class shape,
	 * so adding a field keeps older serialized orders readable.
	 */
	private static final long serialVersionUID = -814205775669502281L;

	// 订单id
	private String orderId;
	// 单据状态
	private String orderStatus;
	// 物品名称
	private String orderName;
	// 物品重量
	private String orderWeight;
	// 备注信息
	private String orderMemo;
	// 订单价格
	private String orderPrice;
	/**
	 * Discount is read from "order_discount" by both parsers and kept as text, like the price;
	 * nothing here combines the two.
	 */
	private String orderDiscount;
	// 运输方式
	private String orderTransType;
	// 起点 - 客户姓名
	private String initialName;
	// 起点 - 客户手机号
	private String initialMobileNo;
	// 起点 - 文字信息
	private String initialAddr;
	// 起点 - 地理坐标信息
	private String initialAddrGis;
	// 终点 - 客户姓名
	private String targetName;
	// 终点 - 客户手机号
	private String targetMobileNo;
	// 终点 - 文字信息
	private String targetAddr;
	// 终点 - 地理坐标信息
	private String targetAddrGis;
	// 预约时间
	private String appointmentTime;
	// 司机姓名
	private String driverName;
	// 司机电话
	private String driverMobileNo;
	// 车牌号
	private String plateNumber;
	// 支付状态
	private String isPay;

	/**
	 * Picture fields are copied as given from keys pic1 to pic3; nothing here checks them.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	// 下单时间
	private String submitTime;
	// 距离
	private String distance;
	/**
	 * Set only by fromJsonArray; an Order built by fromJson leaves profit null.
	 */
	private String profit;
	private String isDz;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Status is the server's text value; this class never interprets or changes it on its own.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}
	
	public void setIsDz(String isDz) {
		this.isDz = isDz;
	}
	public String getIsDz() {
		return isDz;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderWeight() {
		return orderWeight;
	}

	public void setOrderWeight(String orderWeight) {
		this.orderWeight = orderWeight;
	}

	public String getOrderMemo() {
		return orderMemo;
	}

	public void setOrderMemo(String orderMemo) {
		this.orderMemo = orderMemo;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderDiscount() {
		return orderDiscount;
	}

	public void setOrderDiscount(String orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	public String getOrderTransType() {
		return orderTransType;
	}

	public void setOrderTransType(String orderTransType) {
		this.orderTransType = orderTransType;
	}

	public String getInitialName() {
		return initialName;
	}

	public void setInitialName(String initialName) {
		this.initialName = initialName;
	}

	public String getInitialMobileNo() {
		return initialMobileNo;
	}

	public void setInitialMobileNo(String initialMobileNo) {
		this.initialMobileNo = initialMobileNo;
	}

	public String getInitialAddr() {
		return initialAddr;
	}

	public void setInitialAddr(String initialAddr) {
		this.initialAddr = initialAddr;
	}

	/**
	 * Coordinates stay the raw server string; any splitting into latitude and longitude is left to
	 * callers.
	 */
	public String getInitialAddrGis() {
		return initialAddrGis;
	}

	public void setInitialAddrGis(String initialAddrGis) {
		this.initialAddrGis = initialAddrGis;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetMobileNo() {
		return targetMobileNo;
	}

	public void setTargetMobileNo(String targetMobileNo) {
		this.targetMobileNo = targetMobileNo;
	}

	public String getTargetAddr() {
		return targetAddr;
	}

	public void setTargetAddr(String targetAddr) {
		this.targetAddr = targetAddr;
	}

	public String getTargetAddrGis() {
		return targetAddrGis;
	}

	public void setTargetAddrGis(String targetAddrGis) {
		this.targetAddrGis = targetAddrGis;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverMobileNo() {
		return driverMobileNo;
	}

	public void setDriverMobileNo(String driverMobileNo) {
		this.driverMobileNo = driverMobileNo;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	/**
	 * Distance comes from the server as text; nothing here computes it from the two coordinate
	 * fields.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	/**
	 * 从JSON对象解析订单字段
	 *
	 * @param json
	 * @return 当前对象
	 */
	public Order fromJson(JSONObject json) {
		// Reads keys in this order and stops at the first one that is missing or not convertible:
		// the catch logs it and this is returned with earlier fields set and later ones untouched.
		// Without "pic2", for example, pic2, pic3, driverName and everything after keep their
		// previous values. Only JSONException is caught, so a null json throws
		// NullPointerException.
		try {

			// Keys mix styles, such as orderid, order_status and plate_number, so each is written
			// by hand and must match the server's spelling exactly.
			this.setOrderId(json.getString("orderid"));

			this.setOrderStatus(json.getString("order_status"));

			this.setOrderName(json.getString("ordername"));

			this.setOrderWeight(json.getString("order_weight"));

			this.setOrderMemo(json.getString("order_memo"));

			this.setOrderPrice(json.getString("order_price"));

			this.setOrderDiscount(json.getString("order_discount"));

			this.setOrderTransType(json.getString("order_transtype"));

			this.setInitialName(json.getString("initial_name"));

			this.setInitialMobileNo(json.getString("initial_mobileno"));

			this.setInitialAddr(json.getString("initial_addr"));

			this.setInitialAddrGis(json.getString("initial_addr_gis"));

			this.setTargetName(json.getString("target_name"));

			this.setTargetMobileNo(json.getString("target_mobileno"));

			this.setTargetAddr(json.getString("target_addr"));

			this.setTargetAddrGis(json.getString("target_addr_gis"));

			this.setAppointmentTime(json.getString("appointment_time"));

			this.setPic1(json.getString("pic1"));

			this.setPic2(json.getString("pic2"));

			this.setPic3(json.getString("pic3"));

			this.setDriverName(json.getString("drivername"));

			this.setPlateNumber(json.getString("plate_number"));

			this.setDriverMobileNo(json.getString("drivermobileno"));

			this.setSubmitTime(json.getString("submit_time"));

			this.setIsPay(json.getString("ispay"));

			this.setIsDz(json.getString("isdz"));
			

			this.setDistance(json.getString("distance"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns this, so new Order().fromJson(json) yields a filled order in one expression.
		return this;
	}

	/**
	 * Does not read or change the receiver; an empty array gives an empty list and a null one
	 * throws NullPointerException.
	 */
	public List<Order> fromJsonArray(JSONArray array) {

		List<Order> orders = new ArrayList<Order>();
		// The try wraps the whole loop, so the first element with a missing key or that isn't an
		// object ends parsing: with five elements and a bad third, the list holds the first two.
		try {
			for (int i = 0; i < array.length(); i++) {
				// A new Order per element, so the returned list shares no object with the
				// receiver.
				Order order = new Order();
				JSONObject json = array.getJSONObject(i);

				order.setOrderId(json.getString("orderid"));
				order.setOrderStatus(json.getString("order_status"));
				order.setOrderName(json.getString("ordername"));
				order.setOrderWeight(json.getString("order_weight"));
				order.setOrderMemo(json.getString("order_memo"));
				order.setOrderPrice(json.getString("order_price"));
				order.setOrderDiscount(json.getString("order_discount"));
				order.setOrderTransType(json.getString("order_transtype"));
				order.setInitialName(json.getString("initial_name"));
				order.setInitialMobileNo(json.getString("initial_mobileno"));
				order.setInitialAddr(json.getString("initial_addr"));
				order.setInitialAddrGis(json.getString("initial_addr_gis"));
				order.setTargetName(json.getString("target_name"));
				order.setTargetMobileNo(json.getString("target_mobileno"));
				order.setTargetAddr(json.getString("target_addr"));
				order.setTargetAddrGis(json.getString("target_addr_gis"));
				order.setAppointmentTime(json.getString("appointment_time"));
				order.setPic1(json.getString("pic1"));
				order.setPic2(json.getString("pic2"));
				order.setPic3(json.getString("pic3"));
				order.setDriverName(json.getString("drivername"));
				order.setPlateNumber(json.getString("plate_number"));
				order.setDriverMobileNo(json.getString("drivermobileno"));
				order.setIsPay(json.getString("ispay"));
				order.setSubmitTime(json.getString("submit_time"));
				order.setDistance(json.getString("distance"));
				// profit is required here, so an object without it is dropped on this path even
				// though fromJson would accept it.
				order.setProfit(json.getString("profit"));
				order.setIsDz(json.getString("isdz"));
				// Added only after every key is read, so the list never holds a half-filled order.
				orders.add(order);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orders;
	}
}
