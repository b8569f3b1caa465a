/*
 * Handles the server reply to finishing an order from the CatchedOrderDetail screen. On success it
 * updates the order locally, posts OnOrderRefresh and OnDriverInfoRefresh so subscribed screens
 * reload, shows the server message and closes the detail screen. On failure it shows the message
 * and keeps the screen open, and an expired session opens the confirm dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnDriverInfoRefresh;
import com.prinevik.driver.eventbus.OnOrderRefresh;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

class FinishOrderCallback implements ApiListener{
    final CatchedOrderDetail orderDetail;

    FinishOrderCallback(CatchedOrderDetail orderDetail) {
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
        // Status "6" is set locally and the cancel counter and work state reset before the refresh
        // events go out, so the order list is shown again.
        orderDetail.order.setOrderStatus("6");
        DriverApplication.cancelNum = 0;
        DriverApplication.workState = 0;
        // Both events go to the default EventBus, so only screens registered with it at this
        // moment receive them.
        EventBus.getDefault().post(new OnOrderRefresh());
        EventBus.getDefault().post(new OnDriverInfoRefresh());
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
        orderDetail.finish();
    }

    @Override
    public void onFailure(String msg){
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
    }
}
