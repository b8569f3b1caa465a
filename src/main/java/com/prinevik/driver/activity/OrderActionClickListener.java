/*
 * Click listener that asks the CatchedOrderDetail screen to send the receiver code, leaving all
 * the work to sendReceiverCode.
 */
package com.prinevik.driver.activity;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener{
    final CatchedOrderDetail orderDetail;

    OrderActionClickListener(CatchedOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(View v){
        orderDetail.sendReceiverCode();
    }
}
