/*
 * Handles the reply to the order-list request for the Catch fragment. It parses the JSON array
 * into the fragment's orders, then uses the first order and DriverApplication.workState to decide
 * whether to alert, record the order or stop early, and finally redraws the list, map and buttons.
 * Order ids already seen today are kept in DriverApplication.orderRefreshPrefs under todayDate.
 * workState moves to 1 when an order is first recorded, to 2 when the first order is in progress
 * (which makes OrderRefresher skip reloads), and back to 0 when the list is empty. An in-progress
 * order opens CatchedOrderDetail unless workState is already 2 or orderDetailOpen is 1, and
 * installs CatchListItemClickListener.
 */
package com.prinevik.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.prinevik.driver.R;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.adapter.CatchOrderAdapter;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnWorkingEvent;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class CatchListCallback
        implements ApiListener {
    final Catch catchFragment;

    CatchListCallback(Catch catchFragment) {
        this.catchFragment = catchFragment;
    }

    @Override
    public void onSessionExpired() {
        if (this.catchFragment.getActivity() != null)
            ConfirmDialog.show(this.catchFragment.getActivity());
    }

    @Override
    public void onFailure(String message) {
        // After a failure, exchangeButton stays usable and operateText stays unclickable, so a
        // grab cannot start from a list that did not load.
        this.catchFragment.exchangeButton.setClickable(true);
        this.catchFragment.operateText.setClickable(false);
        // The toast is skipped when the fragment is detached, because getActivity() then returns
        // null.
        if (this.catchFragment.getActivity() != null)
            CustomToast.makeText(this.catchFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Object response, String result, String message) {
        try {
            // A null body becomes "", which JSONArray rejects with JSONException, so the catch
            // below empties the list and the empty layout is drawn.
            if (result == null)
                result = "";
            JSONArray orderArray = new JSONArray(result);
            Order parser = new Order();
            this.catchFragment.orders = new ArrayList<>();
            this.catchFragment.orders = parser.fromJsonArray(orderArray);
            // Only the first order drives alerts, the map and the buttons; the rest only fill the
            // list.
            if (this.catchFragment.orders != null && this.catchFragment.orders.size() > 0) {
                this.catchFragment.currentOrder = this.catchFragment.orders.get(0);
                String orderId = this.catchFragment.currentOrder.getOrderId();
                // With workState at 1 or 2, a first order in status "2" always makes this method
                // return early, so the list, map and buttons below are not redrawn on that pass.
                if (DriverApplication.workState >= 1) {
                    if (this.catchFragment.currentOrder.getOrderStatus().equals("2")) {
                        // Each new order id is recorded once so that it alerts only once
                        String seenIds = DriverApplication.orderRefreshPrefs.getString(DriverApplication.todayDate, "");
                        // indexOf is a substring test over the "#"-joined ids, and stored text
                        // always starts with "#", so a match sits at index 1 or later. For
                        // example, stored "#A7" with id "A7" gives 1, and the method returns
                        // without an alert.
                        if (seenIds.indexOf(orderId) > 0) {
                            return;
                        }
                        // A new id is stored with a "222" suffix, so "#A7" becomes "#A7#B3222" for
                        // id B3. The alert then plays with settings s2 and s3, each defaulting to
                        // "1".
                        DriverApplication.orderRefreshEditor.putString(DriverApplication.todayDate, seenIds + "#" + orderId + "222");
                        DriverApplication.orderRefreshEditor.commit();
                        this.catchFragment.newOrderAlert.play(this.catchFragment.settings.getString("s2", "1"), this.catchFragment.settings.getString("s3", "1"));
                        return;
                    }
                } else {
                    // When no order was known (workState below 1), the id is recorded without a
                    // suffix and workState becomes 1. There is no return here, so the full redraw
                    // below runs, and for status "2" the alert plays there unless skipNextAlert is
                    // set.
                    DriverApplication.workState = 1;
                    String seenIds = DriverApplication.orderRefreshPrefs.getString(DriverApplication.todayDate, "");
                    DriverApplication.orderRefreshEditor.putString(DriverApplication.todayDate, seenIds + "#" + orderId);
                    DriverApplication.orderRefreshEditor.commit();
                }
            } else if (DriverApplication.workState >= 1) {
                // The order seen or worked on is gone: the empty-list branch below clears it.
                DriverApplication.workState = 0;
            }
            this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
            this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
            this.catchFragment.listAdapter = new CatchOrderAdapter(this.catchFragment.getActivity(), this.catchFragment.orders);
            this.catchFragment.orderList.setAdapter(this.catchFragment.listAdapter);
        } catch (JSONException e) {
            // Reached only when parsing fails, before orders is reassigned, so it empties the list
            // from the previous load; the size check below then picks the empty layout.
            this.catchFragment.orders.clear();
        }
        if (this.catchFragment.orders != null && this.catchFragment.orders.size() > 0) {
            Order firstOrder = this.catchFragment.orders.get(0);
            this.catchFragment.orderList.setVisibility(View.VISIBLE);
            this.catchFragment.onlineHoursText.setVisibility(View.VISIBLE);
            // priceText is hidden, yet its text is still set below to the first order's price.
            this.catchFragment.priceText.setVisibility(View.GONE);
            this.catchFragment.mapView.setVisibility(View.VISIBLE);
            this.catchFragment.priceText.setText(firstOrder.getOrderPrice() + "元");
            // GIS strings are "longitude,latitude", so index 1 becomes the LatLng latitude:
            // "116.40,39.90" gives LatLng(39.90, 116.40). A string without a comma, or with
            // non-numeric parts, throws here and is not caught.
            String[] startGis = firstOrder.getInitialAddrGis().split(",");
            this.catchFragment.startPoint = new LatLng(Double.parseDouble(startGis[1]), Double.parseDouble(startGis[0]));
            String[] endGis = firstOrder.getTargetAddrGis().split(",");
            this.catchFragment.endPoint = new LatLng(Double.parseDouble(endGis[1]), Double.parseDouble(endGis[0]));
            this.catchFragment.drawRoute(this.catchFragment.startPoint, this.catchFragment.endPoint);
            if (firstOrder.getOrderStatus().equals("2")) {
                this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
                this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
                this.catchFragment.operateText.setText("抢");
                this.catchFragment.operateText.setClickable(true);
                this.catchFragment.exchangeButton.setVisibility(View.VISIBLE);
                // skipNextAlert silences exactly one status-"2" redraw and is reset to 0, so the
                // next redraw alerts again.
                if (DriverApplication.skipNextAlert == 1) {
                    DriverApplication.skipNextAlert = 0;
                } else {
                    this.catchFragment.newOrderAlert.play(this.catchFragment.settings.getString("s2", "1"), this.catchFragment.settings.getString("s3", "1"));
                }
                this.catchFragment.exchangeButton.setClickable(true);
            } else if (firstOrder.getOrderStatus().equals("3") || firstOrder.getOrderStatus().equals("4")) {
                // Status "3" or "4" disables grabbing and exchanging and hides exchangeButton. Any
                // other status only gets the shared list and map setup above.
                this.catchFragment.priceText.setVisibility(View.GONE);
                this.catchFragment.operateText.setText("进行中");
                this.catchFragment.operateText.setClickable(false);
                this.catchFragment.exchangeButton.setClickable(false);
                this.catchFragment.exchangeButton.setVisibility(View.GONE);
                // workState is set to 2 before the activity starts, so later refreshes see 2 and
                // neither reopen CatchedOrderDetail nor reload at all. An orderDetailOpen value of
                // 1 also blocks opening.
                if (DriverApplication.workState != 2 && DriverApplication.orderDetailOpen != 1) {
                    DriverApplication.workState = 2;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", firstOrder);
                    // A failure to start the activity is only logged; the event and click listener
                    // below are still set.
                    try {
                        Intent intent = new Intent(this.catchFragment.getActivity(), CatchedOrderDetail.class);
                        this.catchFragment.startActivity(intent.putExtras(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new OnWorkingEvent());
                    // From here on, tapping any row opens the first order's detail whenever that
                    // order is not in status "2".
                    this.catchFragment.orderList.setOnItemClickListener(new CatchListItemClickListener(this));
                }
            }
        } else {
            this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
            this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
            // With no orders, or unparsable ones, workState drops to 0 so OrderRefresher reloads
            // again. The list and map are hidden, and only exchangeButton stays usable.
            DriverApplication.workState = 0;
            this.catchFragment.orderList.setVisibility(View.GONE);
            this.catchFragment.operateText.setText("接单中");
            this.catchFragment.mapView.setVisibility(View.GONE);
            this.catchFragment.operateText.setClickable(false);
            this.catchFragment.exchangeButton.setClickable(true);
            this.catchFragment.exchangeButton.setVisibility(View.VISIBLE);
            this.catchFragment.onlineHoursText.setVisibility(View.GONE);
            this.catchFragment.priceText.setVisibility(View.GONE);
        }
    }
}
