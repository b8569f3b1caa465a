/*
 * Handles the reply to an order status change from CatchedOrderDetail. On success it marks the
 * local order with status "4" before calling refreshOrderState, so the refresh sees the new value.
 * On failure it only shows the message, and an expired session opens the confirm dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

class OrderStatusCallback implements ApiListener{
    final CatchedOrderDetail orderDetail;

    OrderStatusCallback(CatchedOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(orderDetail);
    }

    @Override
    public void onProgress(int progress){

    }

    @Override
    public void onSuccess(Object data, String origin, String msg){
        orderDetail.order.setOrderStatus("4");
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
        orderDetail.refreshOrderState();
    }

    @Override
    public void onFailure(String msg){
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
    }
}
