package com.prinevik.driver.fragment;

import android.content.Intent;
import android.os.Bundle;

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

/**
 * Same display logic as CatchListCallback, with four differences. It never records order ids,
 * never sets workState to 1, always rebuilds the list adapter, and opens the detail without
 * checking detailOpen.
 */
class CatchListFallbackCallback
  implements ApiListener
{
  final Catch catchFragment;

  CatchListFallbackCallback(Catch paramCatch)
  {
    this.catchFragment = paramCatch;
  }

  @Override
  public void onSessionExpired()
  {
    if (this.catchFragment.getActivity() != null)
      ConfirmDialog.show(this.catchFragment.getActivity());
  }

  @Override
  public void onFailure(String paramString)
  {
    this.catchFragment.exchangeButton.setClickable(true);
    this.catchFragment.operateText.setClickable(false);
    if (this.catchFragment.getActivity() != null)
      CustomToast.makeText(this.catchFragment.getActivity(), paramString, 0).show();
  }

  @Override
  public void onProgress(int paramInt)
  {
  }

  @Override
  public void onSuccess(Object paramObject, String paramString1, String paramString2)
  {
    try
    {
      if (paramString1 == null)
        paramString1 = "";
      JSONArray localJSONArray = new JSONArray(paramString1);
      Order localOrder1 = new Order();
      this.catchFragment.orders = new ArrayList<>();
      this.catchFragment.orders = localOrder1.fromJsonArray(localJSONArray);
      this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
      this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
      this.catchFragment.listAdapter = new CatchOrderAdapter(this.catchFragment.getActivity(), this.catchFragment.orders);
      this.catchFragment.orderList.setAdapter(this.catchFragment.listAdapter);
    }
    catch (JSONException localJSONException)
    {
      // An unreadable body empties the list, so the empty-list branch below runs and resets
      // workState to 0.
      this.catchFragment.orders.clear();
    }
    if ((this.catchFragment.orders != null) && (this.catchFragment.orders.size() > 0))
    {
      Order localOrder2 = this.catchFragment.orders.get(0);
      this.catchFragment.orderList.setVisibility(0);
      this.catchFragment.onlineHoursText.setVisibility(0);
      this.catchFragment.priceText.setVisibility(8);
      this.catchFragment.mapView.setVisibility(0);
      this.catchFragment.priceText.setText(localOrder2.getOrderPrice() + "元");
      // GIS strings are "longitude,latitude", so "116.40,39.90" becomes LatLng(39.90, 116.40). A
      // value without a comma throws here, outside the try.
      String[] arrayOfString1 = localOrder2.getInitialAddrGis().split(",");
      this.catchFragment.startPoint = new LatLng(Double.valueOf(arrayOfString1[1]).doubleValue(), Double.valueOf(arrayOfString1[0]).doubleValue());
      String[] arrayOfString2 = localOrder2.getTargetAddrGis().split(",");
      this.catchFragment.endPoint = new LatLng(Double.valueOf(arrayOfString2[1]).doubleValue(), Double.valueOf(arrayOfString2[0]).doubleValue());
      this.catchFragment.drawRoute(this.catchFragment.startPoint, this.catchFragment.endPoint);
      if (localOrder2.getOrderStatus().equals("2"))
      {
        this.catchFragment.operateText.setBackgroundResource(R.drawable.icon_circle_yellow);
        this.catchFragment.lineImage.setBackgroundResource(R.drawable.icon_line2);
        this.catchFragment.operateText.setText("抢");
        this.catchFragment.operateText.setClickable(true);
        this.catchFragment.exchangeButton.setVisibility(0);
        // A pending skip suppresses this one alert and is then cleared.
        if (DriverApplication.skipNextAlert == 1)
        {
          DriverApplication.skipNextAlert = 0;
        }
        else
        {
          this.catchFragment.adapterType2.play(this.catchFragment.settings.getString("s2", "1"), this.catchFragment.settings.getString("s3", "1"));
        }
        this.catchFragment.exchangeButton.setClickable(true);
      }
      else if (localOrder2.getOrderStatus().equals("3") || localOrder2.getOrderStatus().equals("4"))
      {
        this.catchFragment.priceText.setVisibility(8);
        this.catchFragment.operateText.setText("进行中");
        this.catchFragment.operateText.setClickable(false);
        this.catchFragment.exchangeButton.setClickable(false);
        this.catchFragment.exchangeButton.setVisibility(8);
        // workState is set to 2 first, so repeated responses and the 40-second refresh do not
        // reopen the detail.
        if (DriverApplication.workState != 2)
        {
          DriverApplication.workState = 2;
          Bundle localBundle = new Bundle();
          localBundle.putSerializable("order", localOrder2);
          // A failure while the fragment is not attached is only logged, and the event is still
          // posted.
          try
          {
            Intent localIntent = new Intent(this.catchFragment.getActivity(), CatchedOrderDetail.class);
            this.catchFragment.startActivity(localIntent.putExtras(localBundle));
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          EventBus.getDefault().post(new OnWorkingEvent());
          // From here on, a tap on the list reopens the detail for the first order.
          this.catchFragment.orderList.setOnItemClickListener(new CatchListFallbackItemClickListener(this));
        }
      }
    }
    else
    {
      // workState returns to 0 whenever the list is empty or unreadable.
      DriverApplication.workState = 0;
      this.catchFragment.orderList.setVisibility(8);
      this.catchFragment.operateText.setText("接单中");
      this.catchFragment.mapView.setVisibility(8);
      this.catchFragment.operateText.setClickable(false);
      this.catchFragment.exchangeButton.setClickable(true);
      this.catchFragment.exchangeButton.setVisibility(0);
      this.catchFragment.onlineHoursText.setVisibility(8);
      this.catchFragment.priceText.setVisibility(8);
    }
  }
}
