/*
 * Builds the rows for a list of available orders. Each row shows order info, the start and end
 * addresses, price per kilogram, and the straight distance from the driver to the pickup point.
 * Rows are reused through a ViewHolder kept in the view tag. The driver's position comes from the
 * static fields in DriverApplication.
 */
package com.prinevik.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.update.AppUtils;

import java.util.List;

public class CatchOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity;
	private List<Order> orders;

	public CatchOrderAdapter(Activity activity, List<Order> list) {
		super();
		this.activity = activity;
		// Holds the caller's list by reference, so it must not be null; getCount calls size on it.
		this.orders = list;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);
		ViewHolder holder;
		// A fresh row is inflated only when there is no recycled view; otherwise the holder from
		// the tag avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_catch, null);
			holder = new ViewHolder();

			holder.startView = (TextView) convertView.findViewById(R.id.tv_start);
			holder.endView = (TextView) convertView.findViewById(R.id.tv_end);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price_kg);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distanse);
			holder.orderInfoView = (TextView) convertView.findViewById(R.id.tv_orderInfo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order order = orders.get(position);

		if ("".equals("0") || "".equals("1") || "".equals("2") || "".equals("3") || "".equals("4")
				|| "".equals("5") || "".equals("6") || "".equals("7") || !"".equals("8")) {
		}

		holder.orderInfoView.setText("单号:" + order.getOrderId() 
				+ "物品:" + order.getOrderName() 
				+ " 备注:" +order.getOrderMemo());
		holder.startView.setText(order.getInitialAddr());
		holder.endView.setText(order.getTargetAddr());
		holder.priceView.setText(order.getOrderPrice() + "元/" +  order.getOrderWeight() + "公斤");

		// The pickup GIS string is split at its first comma: for "116.4,39.9" the third argument
		// is 39.9 and the fourth is 116.4. Without a comma, substring(0, -1) throws, and
		// unparsable or null text makes parseDouble throw.
		int distance = (int)AppUtils.getDistance(Double.parseDouble(DriverApplication.latitude),
				Double.parseDouble(DriverApplication.longitude),
				Double.parseDouble(order.getInitialAddrGis().substring(order.getInitialAddrGis().indexOf(",") + 1)),
				Double.parseDouble(order.getInitialAddrGis().substring(0, order.getInitialAddrGis().indexOf(","))));

		// Integer division drops the remainder, so 2499 metres is shown as 0 km and 2500 as 2 km.
		// The value from getProfit is printed with the kilometre unit.
		holder.distanceView.setText("距您" + String.valueOf(distance/1000) + "公里\n全程" + order.getProfit() + "公里");

		return convertView;
	}

	class ViewHolder {
		TextView startView;
		TextView endView;
		TextView priceView;
		TextView distanceView;
		TextView orderInfoView;
	}

}
