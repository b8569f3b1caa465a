/*
 * Handles the reply to a grab request from the Catch fragment. Progress relabels operateText, and
 * failure re-enables the controls and plays grabFailedAlert. Success locks the controls, opens
 * CatchedOrderDetail for the fragment's first order marked status "3", installs
 * GrabItemClickListener and plays grabSucceededAlert.
 */
package com.prinevik.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prinevik.driver.R;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

class GrabCallback
        implements ApiListener {
    final Catch catchFragment;

    GrabCallback(Catch catchFragment) {
        this.catchFragment = catchFragment;
    }

    /**
     * Re-enables both controls so the driver can try again. It plays the grabFailedAlert alert using
     * setting s5, which defaults to "1".
     */
    @Override
    public void onFailure(String message) {
        this.catchFragment.operateText.setClickable(true);
        this.catchFragment.exchangeButton.setClickable(true);
        CustomToast.makeText(this.catchFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        this.catchFragment.grabFailedAlert.play(this.catchFragment.settings.getString("s5", "1"), "0");
        // The gray circle and line3 drawables stay until a list redraw sets the yellow ones again.
        this.catchFragment.operateText.setText("抢单失败");
        this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_gray);
        this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line3);
    }

    @Override
    public void onProgress(int progress) {
        this.catchFragment.operateText.setText("抢单中");
    }

    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(this.catchFragment.getActivity());
    }

    @Override
    public void onSuccess(Object response, String result, String message) {
        this.catchFragment.operateText.setText("进行中");
        this.catchFragment.operateText.setClickable(false);
        this.catchFragment.exchangeButton.setVisibility(View.GONE);
        this.catchFragment.exchangeButton.setClickable(false);
        // The grabbed order is taken as the first in orders. Its status is set to "3" on that
        // object before it is serialized, so the detail screen receives it as in progress without
        // a reload.
        Order order = this.catchFragment.orders.get(0);
        Bundle bundle = new Bundle();
        order.setOrderStatus("3");
        bundle.putSerializable("order", order);
        this.catchFragment.startActivity(new Intent(this.catchFragment.getActivity(), CatchedOrderDetail.class).putExtras(bundle));
        this.catchFragment.orderList.setOnItemClickListener(new GrabItemClickListener(this));
        // Plays grabSucceededAlert with setting s4 (default "1") and "0" as the second argument;
        // workState is left unchanged here.
        this.catchFragment.grabSucceededAlert.play(this.catchFragment.settings.getString("s4", "1"), "0");
        CustomToast.makeText(this.catchFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
