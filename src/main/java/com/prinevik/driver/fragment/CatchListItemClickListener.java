/*
 * Tapping any row opens CatchedOrderDetail for the Catch fragment's first order, passed as the
 * Serializable "order" extra, unless that order is in status "2".
 */
package com.prinevik.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.model.Order;

class CatchListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CatchListCallback owner;

  CatchListItemClickListener(CatchListCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position argument is unused, so every row leads to orders.get(0). The list is read at
    // tap time, so a later refresh changes which order opens.
    if ((this.owner.catchFragment.orders != null) && (this.owner.catchFragment.orders.size() > 0) && (!this.owner.catchFragment.orders.get(0).getOrderStatus().equals("2")))
    {
      Order order = this.owner.catchFragment.orders.get(0);
      Bundle bundle = new Bundle();
      bundle.putSerializable("order", order);
      Intent intent = new Intent(this.owner.catchFragment.getActivity(), CatchedOrderDetail.class);
      this.owner.catchFragment.startActivity(intent.putExtras(bundle));
    }
  }
}
