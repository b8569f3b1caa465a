/*
 * Reply handler for order actions on CatchedOrderDetail that need no local change. Success and
 * failure both just show the server message as a short toast, and an expired session opens the
 * confirm dialog. Progress updates are ignored.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

/*callback class for orders actions*/
class OrderToastCallback implements ApiListener{
    final CatchedOrderDetail orderDetail;

    OrderToastCallback(CatchedOrderDetail orderDetail) {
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
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onFailure(String msg){
        CustomToast.makeText(orderDetail, msg, Toast.LENGTH_SHORT).show();
    }
}
