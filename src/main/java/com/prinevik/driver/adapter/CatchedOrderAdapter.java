/*
 * Builds the rows for the driver's taken orders. Each row shows id, submit time, addresses,
 * weight, price, sender, a status icon and a picture. The view holder pattern lets recycled rows
 * skip findViewById. Pictures are loaded through the BitmapUtils instance owned by
 * DriverApplication.
 */
package com.prinevik.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.model.Order;

import java.util.List;

public class CatchedOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity;
	private List<Order> orders;

	public CatchedOrderAdapter(Activity activity, List<Order> list) {
		super();
		this.activity = activity;
		// The list is stored by reference and read on every getCount and getView call, so it must
		// not be null.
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
		// Position doubles as the id, so ids do not follow an order when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);
		ViewHolder holder;
		// The tag set here is read back in the else branch, so every row of this adapter carries a
		// ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_catched_order, null);
			holder = new ViewHolder();

			holder.noView = (TextView) convertView.findViewById(R.id.item_no);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_order_time);
			holder.startView = (TextView) convertView.findViewById(R.id.item_start);
			holder.endView = (TextView) convertView.findViewById(R.id.item_end);
			holder.picView = (ImageView) convertView.findViewById(R.id.item_pic);
			holder.profitView = (TextView) convertView.findViewById(R.id.item_profit);
			holder.weightView = (TextView) convertView.findViewById(R.id.item_weight);
			holder.statusView = (ImageView) convertView.findViewById(R.id.item_status);
			holder.senderView = (TextView) convertView.findViewById(R.id.item_sender);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order order = orders.get(position);

		if ("".equals("0") || "".equals("1") || "".equals("2") || "".equals("3") || "".equals("4")
				|| "".equals("5") || "".equals("6") || "".equals("7") || !"".equals("8")) {
		}

		holder.noView.setText(order.getOrderId());
		holder.timeView.setText(order.getSubmitTime());
		holder.startView.setText(order.getInitialAddr());
		holder.endView.setText(order.getTargetAddr());
		holder.weightView.setText("重量:" + order.getOrderWeight() + "公斤");
		holder.profitView.setText("获得收益:" + order.getOrderPrice() + "元");
		holder.senderView.setText("发件人:" + order.getInitialName());
		// Only the exact string "1" picks the ydz icon; any other value picks wdz, and a null
		// value throws.
		if(order.getIsDz().equals("1")) {
			holder.statusView.setImageResource(R.drawable.icon_order_status_ydz);
		} else {
			holder.statusView.setImageResource(R.drawable.icon_order_status_wdz);
		}
		// The picture URL from getPic1 is handed to xUtils BitmapUtils, which loads the image into
		// the recycled ImageView.
		DriverApplication.getInstance().getBitmapUtils().display(holder.picView, order.getPic1());

		return convertView;
	}

	class ViewHolder {
		TextView noView;
		TextView timeView;
		TextView startView;
		TextView endView;
		ImageView picView;
		TextView profitView;
		TextView weightView;
		ImageView statusView;
		TextView senderView;
		Button button;
	}

}
