/*
 * Declares the order operations that OrderApiImpl implements; results come back only through the
 * ApiListener each method takes.
 */
package com.prinevik.driver.service;

import com.prinevik.driver.api.ApiListener;

public interface OrderApi {

	/**
	 * 按子类型提交订单请求
	 * @param subType 子类型
	 * @param orderSn 订单编号
	 * @param aListener
	 */
	void queryOrder(String subType, int orderSn, ApiListener aListener);

    /**
	 * 获取最近的订单
	 * @param aListener
	 */
	void getLastOrder(ApiListener aListener);
	
	/**
	 * 修改订单
	 * @param orderId 订单id
	 * @param orderStatus 订单状态
	 * @param verifiedCode 验证码
	 * @param aListener
	 */
	void alterOrder(String orderId, String orderStatus,
					String verifiedCode, ApiListener aListener);

	/**
	 * Identifies the order by its id string, while queryOrder uses an int order number.
	 */
	void deleteOrder(String orderId, ApiListener aListener);

	/**
	 * 按类型获取订单
	 * @param aListener
	 */
	void getOrdersByType(String subType, String verifyCode, ApiListener aListener);
	
}
