/*
 * Message centre: a list of driver news that the user can pull to reload. loadData shows the
 * refresh spinner and asks AppApiImpl for the "driver_news" text info, and MessageListCallback
 * gets the reply. A swipe gesture calls onRefresh, which repeats the same request. The title bar's
 * left button closes the screen.
 */
package com.prinevik.driver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.service.AppApi;
import com.prinevik.driver.impl.AppApiImpl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MsgCenter extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/*
	 * Title Bar view and components
	 */
	@ViewInject(R.id.rl_title)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;

	@ViewInject(R.id.container)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.list)
	ListView messageList;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, which adds the content.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		ViewUtils.inject(this);

		initViews();
		// The first load runs before the refresh listener is attached; setRefreshing(true) does
		// not notify the listener, so the call is not made twice.
		loadData();

		// Set the color scheme of the SwipeRefreshLayout by providing 4
		// different color resources
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
		        android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// The swipe listener is attached only after the first request has started.
		setListeners();
	}

	@Override
	public void initViews() {
		titleView.setText("消息中心");
	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void loadData() {
		AppApi api = new AppApiImpl();

		// Nothing in this class clears the spinner again; that is left to the callback.
		refreshLayout.setRefreshing(true);
		// Each call makes a new AppApiImpl and a new request, so repeated swipes can overlap.
		api.getTextInfo("driver_news", new MessageListCallback(MsgCenter.this));
	}

	@Override
	public void onRefresh() {
		loadData();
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
}
