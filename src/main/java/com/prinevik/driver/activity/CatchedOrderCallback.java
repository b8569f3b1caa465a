/*
 * Fills the CatchedOrder screen's list from a server reply. On success the raw result string is
 * parsed as a JSON array, turned into Order objects, stored in catchedOrder.orders and bound to
 * its list view through a new CatchedOrderAdapter.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.adapter.CatchedOrderAdapter;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class CatchedOrderCallback implements ApiListener {
    
    final CatchedOrder catchedOrder;
    
    CatchedOrderCallback(CatchedOrder catchedOrder) {
        this.catchedOrder = catchedOrder;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(catchedOrder);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
        // If the result is not a valid JSON array, the exception is only printed and the list view
        // keeps its previous adapter.
        try {
            JSONArray array = new JSONArray(result);
            Order model = new Order();
            catchedOrder.orders = new ArrayList<>();
            catchedOrder.orders = model.fromJsonArray(array);
            catchedOrder.listView.setAdapter(new CatchedOrderAdapter(catchedOrder, catchedOrder.orders));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // This runs whether or not parsing succeeded, so the refresh indicator always stops after
        // a reply; onFailure stops it as well.
        catchedOrder.refreshLayout.setRefreshing(false);
    }
    
    @Override
    public void onFailure(String msg) {
        catchedOrder.refreshLayout.setRefreshing(false);
        CustomToast.makeText(catchedOrder.getApplicationContext(), msg, Toast.LENGTH_SHORT)
            .show();
    }
}
