/*
 * Click listener for the order status button: each click submits the ARRIVED status code through
 * the detail screen's submitArrivalCode, whatever the order's current state.
 */
package com.prinevik.driver.activity;

import android.view.View;

import com.prinevik.driver.widget.OrderStatusCodes;

//订单状态按钮监听器
class OrderButtonClickListener implements View.OnClickListener{
    final CatchedOrderDetail orderDetail;

    OrderButtonClickListener(CatchedOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(View v){
        orderDetail.submitArrivalCode(OrderStatusCodes.ARRIVED);
    }
}
