/*
 * Shows a screen with a title bar and the app's version name, and closes when the left title
 * button is tapped. onCreate has to follow a set order: request no title, set the layout, inject
 * views, fill the text, then attach listeners.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.update.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
public class AboutUs extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.rl_title)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;
	@ViewInject(R.id.tv_version)
	TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		// Fills the @ViewInject fields from the layout just set, so initView and setListeners must
		// come after this call.
		ViewUtils.inject(this);

		initView();

		setListeners();
	}

	@Override
	public void initView() {
		titleView.setText("关于我们");

		// For example, a version name "1.2" from AppUtils is shown as "版本号: V 1.2".
		versionView.setText("版本号: V " + AppUtils.getVersionName(this));
	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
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
