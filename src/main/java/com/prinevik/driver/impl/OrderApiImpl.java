/*
 * Builds order requests: query by subtype and number, latest order, status change, listing by type
 * and deletion. Every method posts type "order" to the shared endpoint and picks the action by
 * subtype, filling the inherited requestParams and paramBuilder before calling execute, which
 * reports to the caller's ApiListener.
 */
package com.prinevik.driver.impl;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.service.OrderApi;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class OrderApiImpl extends BaseApi implements OrderApi {

    @Override
    public void queryOrder(String subType, int orderSn, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.ORDER);
        requestParams.addBodyParameter("subtype", subType);
        // The int order number is sent as its decimal string, e.g. 1024 becomes "1024".
        requestParams.addBodyParameter("ordersn", String.valueOf(orderSn));

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);

    }

    @Override
    public void getLastOrder(ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.ORDER);
        requestParams.addBodyParameter("subtype", "getlast");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void alterOrder(String orderId, String orderStatus,
                           String verifiedCode, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.ORDER);
        requestParams.addBodyParameter("subtype", "alter");
        // The verification code goes along with the status change, under the shared VERIFIED_CODE
        // field name.
        requestParams.addBodyParameter(ApiConfig.VERIFIED_CODE, verifiedCode);
        requestParams.addBodyParameter("orderid", orderId);
        requestParams.addBodyParameter("order_status", orderStatus);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getOrdersByType(String subType, String verifyCode, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.ORDER);
        requestParams.addBodyParameter("subtype", subType);
        requestParams.addBodyParameter(ApiConfig.VERIFIED_CODE, verifyCode);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void deleteOrder(String orderId, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.ORDER);
        // Deletion sends only the order id.
        requestParams.addBodyParameter("subtype", "delete");
        requestParams.addBodyParameter("orderid", orderId);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }
}
