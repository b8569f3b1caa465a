package com.prinevik.driver.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog whenever it is cancelled, for example by back or an outside tap.
 */
class DismissOnCancelListener2 implements DialogInterface.OnCancelListener{
    final CatchedOrderDetail orderDetail;

    DismissOnCancelListener2(CatchedOrderDetail orderDetail){
        this.orderDetail = orderDetail;
    }

    @Override
    public void onCancel(DialogInterface dialog){
        dialog.dismiss();
    }
}
