/*
 * Lists the driver's order history in a pull-to-refresh list. Opening the screen and each swipe
 * both call loadOrders. loadOrders turns on the refresh spinner and asks OrderApiImpl for
 * "gethistory" with 0, passing the results to CatchedOrderCallback. Tapping a row goes to
 * OrderItemClickListener, and the left title button closes the screen.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.model.Order;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CatchedOrder extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.rl_title)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;
	@ViewInject(R.id.list)
	ListView listView;
	@ViewInject(R.id.container)
	SwipeRefreshLayout refreshLayout;

	/**
	 * This class never assigns it, so it stays null until code outside the class sets it.
	 */
	List<Order> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catched_order);
		ViewUtils.inject(this);

		initView();

		loadOrders();

		setListeners();
	}

	@Override
	public void initView() {
		titleView.setText("订单中心");
	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Row taps are handled by a listener that is given this activity.
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	@Override
	public void loadOrders() {
		// The spinner is turned on here, and nothing in this class turns it off.
		refreshLayout.setRefreshing(true);
		new OrderApiImpl().queryOrder("gethistory", 0, new CatchedOrderCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A swipe sends the same query again, with no guard against a request that is still
		// running.
		loadOrders();
	}

}
