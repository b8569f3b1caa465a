/*
 * Handles a click on CatchedOrderDetail. It switches the detail panel to the grey left background,
 * makes the sender text unclickable and the receiver text clickable, then calls confirmOrder.
 */
package com.prinevik.driver.activity;

import android.view.View;

import com.prinevik.driver.R;

class ToggleClickListener implements View.OnClickListener {
    
    final CatchedOrderDetail detail;
    
    ToggleClickListener(CatchedOrderDetail detail) {
        this.detail = detail;
    }
    
    @Override
    public void onClick(View v) {
        detail.detailLayout.setBackgroundResource(R.drawable.icon_senderreceiver_info_left_gray);
        detail.senderText.setClickable(false);
        detail.receiverText.setClickable(true);
        detail.confirmOrder();
    }
}
