/*
 * After a successful grab, tapping any row opens CatchedOrderDetail for the fragment's first
 * order, ignoring the tapped position.
 */
package com.prinevik.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.model.Order;

class GrabItemClickListener implements AdapterView.OnItemClickListener {
    final GrabCallback owner;

    GrabItemClickListener(GrabCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = this.owner.catchFragment.orders.get(0);
        // Marks the current first order "3" on every tap, even if a refresh has since replaced it.
        // orders must be non-empty, or get(0) throws.
        order.setOrderStatus("3");
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        this.owner.catchFragment.startActivity(new Intent(this.owner.catchFragment.getActivity(), CatchedOrderDetail.class).putExtras(bundle));
    }
}
