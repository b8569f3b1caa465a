/*
 * Main screen for the driver, chosen by DriverApplication.status. onCreate strips any saved
 * fragment state, injects views and registers for EventBus events and push messages. It then fills
 * the content area with a status-specific fragment and starts a one-minute repeating
 * CountTimeTask. Navigation taps open Setting or UserCenter, or toggle duty through
 * postWorkStatus, whose reply reaches DutyStatusCallback. OnWorkingEvent and OnDutyEvent change
 * the jdText label and show the shared Catch fragment. The label text, isOnDuty and
 * DriverApplication.cancelNum/orderCount together decide what the duty button does next.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.eventbus.OnWorkingEvent;
import com.prinevik.driver.eventbus.OnDutyEvent;
import com.prinevik.driver.fragment.Catch;
import com.prinevik.driver.fragment.DriverInfo;
import com.prinevik.driver.fragment.Registe_status;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class Main extends BaseActivity {

	@ViewInject(R.id.iv_navi_user)
	ImageView userAvatar;

	/*
	 * Title Bar view and components
	 */
	@ViewInject(R.id.mainTitle)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;

	/*
	 * Navigation Bar view and components
	 */
	@ViewInject(R.id.ll_navi_setting)
	LinearLayout settingLayout;
	@ViewInject(R.id.ll_navi_jd)
	LinearLayout jdLayout;
	@ViewInject(R.id.ll_navi_user)
	LinearLayout userLayout;
	@ViewInject(R.id.iv_navi_navi_settting)
	ImageView settingIcon;
	@ViewInject(R.id.iv_navi_jd)
	ImageView jdIcon;
	@ViewInject(R.id.tv_navi_jd)
	TextView jdText;

	// 是否换班
	boolean isOnDuty = false;

	/*
	 * Display fragment
	 */
	Catch catchFragment = new Catch();
	DriverInfo driverInfoFragment = new DriverInfo();

	/**
	 * One Timer per activity; onDestroy cancels it, after which it cannot schedule again.
	 */
	private Timer timer = new Timer();

	SharedPreferences prefs = null;
	private Bundle intentExtras = null;

	Handler handler = new CountTimeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView below.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Drop the saved fragment state so fragments are not restored
		if (savedInstanceState != null) {
			// This is the key under which the support FragmentActivity stores fragment state; it
			// must be removed before super.onCreate reads the bundle.
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}
		super.onCreate(savedInstanceState);

		// Kept so that, for status "2", the launch extras can be passed on as the Registe_status
		// fragment's arguments.
		intentExtras = getIntent().getExtras();

		prefs = getSharedPreferences("count", MODE_PRIVATE);

		setContentView(R.layout.activity_main);

		EventBus.getDefault().register(this);

		// Must run before initViews and setListeners, which dereference the @ViewInject fields
		// filled here.
		ViewUtils.inject(this);

		initViews();

		XGPushManager.registerPush(getApplicationContext(), "*");
		XGPushConfig.getToken(getApplicationContext());
		// This registration binds DriverApplication.token and reports the result to
		// PushRegisterCallback.
		XGPushManager.registerPush(getApplicationContext(), DriverApplication.token,
		        new PushRegisterCallback(Main.this));

		setListeners();

		// Started last, so the first task run comes one minute after creation.
		startTimer();
	}

	@Override
	public void initViews() {
		leftButton.setVisibility(View.GONE);
		titleLayout.setBackgroundResource(R.drawable.icon_page_title2);

		// parseInt throws NumberFormatException if status is not numeric; any number other than 0,
		// 1 or 2 leaves the content area empty and the navigation items as the layout set them.
		switch (Integer.parseInt(DriverApplication.status)) {
		case 0:
			showFragment(new Registe_status("0"));
			CustomToast.makeText(getApplicationContext(), "账号审核中，请稍候!", Toast.LENGTH_SHORT).show();
			jdIcon.setImageResource(R.drawable.icon_navi_jd0);
			// While under review the whole navigation bar is made unclickable; onClick still
			// re-checks status "0"/"2" for setting and user.
			settingLayout.setClickable(false);
			jdLayout.setClickable(false);
			userLayout.setClickable(false);
			break;
		case 1:
			jdIcon.setImageResource(R.drawable.icon_navi_jd1);
			jdLayout.setClickable(true);
			showFragment(driverInfoFragment);
			break;
		case 2:
			Registe_status status = new Registe_status("2");

			if (intentExtras != null) {
				status.setArguments(intentExtras);
			}

			showFragment(status);
			CustomToast.makeText(getApplicationContext(), "账号审核失败!", Toast.LENGTH_SHORT).show();
			jdIcon.setImageResource(R.drawable.icon_navi_jd0);
			settingLayout.setClickable(false);
			jdLayout.setClickable(false);
			userLayout.setClickable(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void setListeners() {
		settingLayout.setOnClickListener(this);
		jdLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
	}

	/**
	 * replace removes whatever fragment is in fl_content; commit is asynchronous, so the swap
	 * happens when the main thread runs pending transactions.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fl_content, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_navi_setting:
			if (DriverApplication.status.equals("0") || DriverApplication.status.equals("2")) {
				CustomToast.makeText(getApplicationContext(), "账号审核中，请稍候!", Toast.LENGTH_SHORT).show();
			}
			else {
				intent = new Intent(this, Setting.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_navi_jd:

			// The label decides the meaning of the tap: once it reads the navigation text the
			// button only reopens Catch, otherwise it requests a duty change. A cancelNum of
			// exactly 2 blocks that request.
			if (jdText.getText().equals("进入导航")) {
				showFragment(catchFragment);
			}
			else {
				if (DriverApplication.cancelNum == 2) {
					CustomToast.makeText(getApplicationContext(), "您还有订单未完成呢!", Toast.LENGTH_SHORT).show();
				}
				else {
					if (isOnDuty) {
						postWorkStatus("dayoff", "");
					}
					else {
						postWorkStatus("dayon", "");
					}

				}
			}
			break;
		case R.id.ll_navi_user:
			if (DriverApplication.status.equals("0") || DriverApplication.status.equals("2")) {
				CustomToast.makeText(getApplicationContext(), "账号审核中，请稍候!", Toast.LENGTH_SHORT).show();
			}
			else {
				intent = new Intent(this, UserCenter.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The action string goes to DutyStatusCallback too, so the reply handler knows which change
	 * was asked for; shown callers always pass an empty location.
	 */
	public void postWorkStatus(String action, String location) {
		new DriverApiImpl().updateDriverInfo(action, location, new DutyStatusCallback(this, action));
	}

	public void onEvent(OnWorkingEvent event) {
		jdText.setText("进入导航");
	}

	/**
	 * Example: with cancelNum 0, orderCount 0 and isOnDuty false, the label becomes the stop text,
	 * isOnDuty flips to true and orderCount becomes 1. A second event then leaves isOnDuty alone
	 * until orderCount changes elsewhere.
	 */
	public void onEvent(OnDutyEvent event) {
		if (DriverApplication.cancelNum < 2) {
			jdText.setText("停止接单");
		}

		// Only reachable with cancelNum of 2 or more, since a lower count has just overwritten the
		// label.
		if (jdText.getText().equals("进入导航")) {
			showFragment(catchFragment);
		}
		else {
			if (DriverApplication.orderCount != 1) {
				isOnDuty = !isOnDuty;
			}

			DriverApplication.orderCount = 1;
			jdText.setText("停止接单");
			showFragment(catchFragment);
		}

	}

	@Override
	protected void onDestroy() {
		// DriverInfo keeps hearing OnDriverInfoRefresh while Catch is shown, until Main is gone
		EventBus.getDefault().unregister(driverInfoFragment);
		// Stops CountTimeTask; the Timer's own thread would otherwise keep firing after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void startTimer() {
		CountTimeTask task = new CountTimeTask(this);
		// Delay and period are both 60000 ms: first run one minute after start, then once a
		// minute.
		timer.schedule(task, 60000L, 60000L);
	}

}
