/*
 * Handles the order-list reply like CatchListCallback, but without the per-day record of seen
 * order ids. It parses the JSON array into the Catch fragment's orders and redraws the list, map
 * and buttons from the first order on every call. workState is never set to 1 here; it becomes 2
 * when the first order is in progress and 0 when the list is empty or cannot be parsed. With no
 * early return, a first order in status "2" plays the new-order alert on each call unless
 * skipNextAlert is 1. An in-progress order opens CatchedOrderDetail when workState is not already
 * 2 and installs CatchListFallbackItemClickListener.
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

class CatchListFallbackCallback
  implements ApiListener
{
  final Catch catchFragment;

  CatchListFallbackCallback(Catch catchFragment)
  {
    this.catchFragment = catchFragment;
  }

  @Override
  public void onSessionExpired()
  {
    if (this.catchFragment.getActivity() != null)
      ConfirmDialog.show(this.catchFragment.getActivity());
  }

  @Override
  public void onFailure(String message)
  {
    // exchangeButton stays usable and operateText does not, and the toast shows only while an
    // activity is attached.
    this.catchFragment.exchangeButton.setClickable(true);
    this.catchFragment.operateText.setClickable(false);
    if (this.catchFragment.getActivity() != null)
      CustomToast.makeText(this.catchFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onProgress(int progress)
  {
  }

  @Override
  public void onSuccess(Object response, String result, String message)
  {
    try
    {
      // A null body becomes "", which JSONArray rejects, so the catch empties the list and the
      // empty layout is drawn.
      if (result == null)
        result = "";
      JSONArray orderArray = new JSONArray(result);
      Order parser = new Order();
      this.catchFragment.orders = new ArrayList<>();
      this.catchFragment.orders = parser.fromJsonArray(orderArray);
      this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
      this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
      this.catchFragment.listAdapter = new CatchOrderAdapter(this.catchFragment.getActivity(), this.catchFragment.orders);
      this.catchFragment.orderList.setAdapter(this.catchFragment.listAdapter);
    }
    catch (JSONException e)
    {
      // Runs before orders is reassigned, so it clears the list from the previous load.
      this.catchFragment.orders.clear();
    }
    if ((this.catchFragment.orders != null) && (this.catchFragment.orders.size() > 0))
    {
      Order firstOrder = this.catchFragment.orders.get(0);
      this.catchFragment.orderList.setVisibility(View.VISIBLE);
      this.catchFragment.onlineHoursText.setVisibility(View.VISIBLE);
      this.catchFragment.priceText.setVisibility(View.GONE);
      this.catchFragment.mapView.setVisibility(View.VISIBLE);
      this.catchFragment.priceText.setText(firstOrder.getOrderPrice() + "元");
      // GIS strings are "longitude,latitude", so index 1 is the latitude: "116.40,39.90" becomes
      // LatLng(39.90, 116.40). A malformed string throws and is not caught.
      String[] startGis = firstOrder.getInitialAddrGis().split(",");
      this.catchFragment.startPoint = new LatLng(Double.parseDouble(startGis[1]), Double.parseDouble(startGis[0]));
      String[] endGis = firstOrder.getTargetAddrGis().split(",");
      this.catchFragment.endPoint = new LatLng(Double.parseDouble(endGis[1]), Double.parseDouble(endGis[0]));
      this.catchFragment.drawRoute(this.catchFragment.startPoint, this.catchFragment.endPoint);
      if (firstOrder.getOrderStatus().equals("2"))
      {
        this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
        this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
        this.catchFragment.operateText.setText("抢");
        this.catchFragment.operateText.setClickable(true);
        this.catchFragment.exchangeButton.setVisibility(View.VISIBLE);
        // The flag mutes just one status-"2" redraw and is reset. With no seen-id check, every
        // other call with a status-"2" first order alerts.
        if (DriverApplication.skipNextAlert == 1)
        {
          DriverApplication.skipNextAlert = 0;
        }
        else
        {
          this.catchFragment.newOrderAlert.play(this.catchFragment.settings.getString("s2", "1"), this.catchFragment.settings.getString("s3", "1"));
        }
        this.catchFragment.exchangeButton.setClickable(true);
      }
      else if (firstOrder.getOrderStatus().equals("3") || firstOrder.getOrderStatus().equals("4"))
      {
        this.catchFragment.priceText.setVisibility(View.GONE);
        this.catchFragment.operateText.setText("进行中");
        this.catchFragment.operateText.setClickable(false);
        this.catchFragment.exchangeButton.setClickable(false);
        this.catchFragment.exchangeButton.setVisibility(View.GONE);
        // Unlike the main callback, orderDetailOpen is not checked; only workState 2 stops
        // CatchedOrderDetail from opening again.
        if (DriverApplication.workState != 2)
        {
          DriverApplication.workState = 2;
          Bundle bundle = new Bundle();
          bundle.putSerializable("order", firstOrder);
          try
          {
            Intent intent = new Intent(this.catchFragment.getActivity(), CatchedOrderDetail.class);
            this.catchFragment.startActivity(intent.putExtras(bundle));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          EventBus.getDefault().post(new OnWorkingEvent());
          this.catchFragment.orderList.setOnItemClickListener(new CatchListFallbackItemClickListener(this));
        }
      }
    }
    else
    {
      // This branch does not reset the background drawables; they keep what the last successful
      // parse set.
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
