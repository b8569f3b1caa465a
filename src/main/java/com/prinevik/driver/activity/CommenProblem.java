/*
 * Shows a pull-to-refresh list of common questions. On create and on each pull it marks the list
 * as refreshing, asks AppApiImpl for the "driver_qa" text and hands the reply to
 * ProblemListCallback together with this activity.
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

public class CommenProblem extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	/* 布局 */
	@ViewInject(R.id.rl_title) RelativeLayout titleBar;
	@ViewInject(R.id.title) TextView titleText;
	@ViewInject(R.id.ib_left_btn) ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn) ImageButton rightButton;
	@ViewInject(R.id.list) ListView questionList;
	@ViewInject(R.id.container) SwipeRefreshLayout refreshLayout;

	/**
	 * The suppression covers the android.R.color.holo_* constants passed to the refresh spinner
	 * below.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen_problem);
		
		ViewUtils.inject(this);
		
		initViews();
		
		initData();
		
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		setClickListeners();
		
	}

	@Override
	public void initViews() {
		
		titleText.setText("常见问题");
	}

	@Override
	public void setClickListeners() {
		
		leftButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void initData() {

		AppApi appApi = new AppApiImpl();
		// The spinner goes on before the request, so the first load and a pull look the same. It
		// stays on until setRefreshing(false) is called elsewhere.
		refreshLayout.setRefreshing(true);

		appApi.getTextInfo("driver_qa", new ProblemListCallback(this));
	}
	
	/* 点击事件监听 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.ib_left_btn:

				finish();

				break;
		}
	}
	
	/* 下拉刷新监听 */
	@Override
	public void onRefresh() {
		// A pull reruns the same load as onCreate, so each refresh issues a new request.
		initData();		
	}


}
