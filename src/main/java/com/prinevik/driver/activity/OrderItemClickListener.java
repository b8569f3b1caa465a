/*
 * Opens OrderDetail for a tapped row of the caught-order list, passing the matching Order as the
 * serializable "detail" extra and "isDel" set to true.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    
    final CatchedOrder catchedOrder;
    
    OrderItemClickListener(CatchedOrder catchedOrder) {
        this.catchedOrder = catchedOrder;
    }
    
    @Override
    public void onItemClick(AdapterView<?> list, View v, int index, long id) {
        Intent intent = new Intent(catchedOrder, OrderDetail.class);
        Bundle b = new Bundle();
        // index is a row position, so this relies on catchedOrder.orders being the list the
        // adapter shows; CatchedOrderCallback sets both from the same list.
        b.putSerializable("detail", catchedOrder.orders.get(index));
        intent.putExtra("isDel", true);
        intent.putExtras(b);
        catchedOrder.startActivity(intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
