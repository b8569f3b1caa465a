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
    
    final CatchedOrder order;
    
    CatchedOrderCallback(CatchedOrder order) {
        this.order = order;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(order);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
        try {
            JSONArray array = new JSONArray(result);
            Order model = new Order();
            order.orders = new ArrayList<>();
            order.orders = model.fromJsonArray(array);
            order.listView.setAdapter(new CatchedOrderAdapter(order, order.orders));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        order.refreshLayout.setRefreshing(false);
    }
    
    @Override
    public void onFailure(String msg) {
        order.refreshLayout.setRefreshing(false);
        CustomToast.makeText(order.getApplicationContext(), msg, Toast.LENGTH_SHORT)
            .show();
    }
}
