/*
 * Read-only detail page for one order handed over as the serializable "detail" extra. loadData
 * turns the numeric status code and transport type into display labels. It builds the sender,
 * receiver, goods and price texts and has the application's shared BitmapUtils load the three
 * order pictures into their image views. The title bar's left button closes the page.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.model.Order;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDetail extends BaseActivity implements View.OnClickListener {
	/*
	 * Order detail view and components
	 */
	@ViewInject(R.id.iv_pic2)
	ImageView photo2View;
	@ViewInject(R.id.iv_pic3)
	ImageView photo3View;
	@ViewInject(R.id.item_order_expressageInfo)
	TextView expressInfoView;
	@ViewInject(R.id.item_order_other)
	TextView otherView;
	@ViewInject(R.id.item_order_charge)
	TextView chargeView;

	// 订单
	private Order orderInfo;
	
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

	@ViewInject(R.id.item_order_no)
	TextView orderNoView;
	@ViewInject(R.id.item_order_time)
	TextView timeView;
	@ViewInject(R.id.item_order_status)
	TextView statusView;
	@ViewInject(R.id.item_order_senderInfo)
	TextView senderView;
	@ViewInject(R.id.item_order_receiverInfo)
	TextView receiverView;
	@ViewInject(R.id.iv_pic1)
	ImageView photo1View;

	private boolean isDeleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_expressage_detail);
		ViewUtils.inject(this);

		// Defaults to false when the launcher sets no "isDel" extra.
		isDeleted = getIntent().getBooleanExtra("isDel",false);
		
		initViews();
		// initViews runs before loadData, so the title is set before the order fields are filled.
		loadData();
		setListeners();
	}

	@Override
	public void initViews() {
		titleView.setText("订单详情");
	}

	@Override
	public void loadData() {
		super.loadData();
		
		// The extra must be present and its status and transport-type strings non-null, or the
		// equals calls below throw NullPointerException.
		orderInfo = (Order) getIntent().getSerializableExtra("detail");
		
		orderNoView.setText("订单号:" + orderInfo.getOrderId());
		timeView.setText(orderInfo.getAppointmentTime());

		String orderStatus = orderInfo.getOrderStatus();
		// Starts as the raw code, so an unmapped value such as "10" is shown as "10" itself.
		String status = orderStatus;
		if (orderStatus.equals("0")) {
			status = "未取件";
		}
		else if (orderStatus.equals("1")) {
			status = "已取件";
		}
		else if (orderStatus.equals("2")) {
			status = "已通知";
		}
		else if (orderStatus.equals("3")) {
			status = "已响应";
		}
		else if (orderStatus.equals("4")) {
			status = "已运输";
		}
		else if (orderStatus.equals("5")) {
			status = "已确认接件";
		}
		else if (orderStatus.equals("6")) {
			status = "已签收";
		}
		else if (orderStatus.equals("7")) {
			status = "已取消";
		}
		else if (orderStatus.equals("8")) {
			status = "已过期";
		}
		else if (orderStatus.equals("9")) {
			status = "附近司机未响应";
		}

		// Stays empty for any transport code other than "0" or "1", leaving the label with nothing
		// after it.
		String transferType = "";
		if (orderInfo.getOrderTransType().equals("0")) {
			transferType = "司机送";
		}
		else if (orderInfo.getOrderTransType().equals("1")) {
			transferType = "自己送";
		}

		statusView.setText("目标状态:" + status + "\n运输方式:" + transferType);

		senderView.setText("发件人:" + orderInfo.getInitialName() + "     " + orderInfo.getInitialMobileNo() + "\n地址:"
		        + orderInfo.getInitialAddr());
		receiverView.setText("收件人:" + orderInfo.getTargetName() + "     " + orderInfo.getTargetMobileNo() + "\n地址:"
		        + orderInfo.getTargetAddr());

		// Each picture address is given to the single BitmapUtils held by DriverApplication, which
		// fills the view itself.
		DriverApplication.getInstance().getBitmapUtils().display(photo1View, orderInfo.getPic1());
		DriverApplication.getInstance().getBitmapUtils().display(photo2View, orderInfo.getPic2());
		DriverApplication.getInstance().getBitmapUtils().display(photo3View, orderInfo.getPic3());

		expressInfoView.setText("物品重量:" + orderInfo.getOrderWeight() + "     物品名称:" + orderInfo.getOrderName()
		        + "\n备注说明:" + orderInfo.getOrderMemo() + "\n\n发布时间:" + orderInfo.getAppointmentTime());

		// The value from getProfit is what appears after the distance label, followed by the
		// kilometre unit.
		otherView.setText("距离:" + orderInfo.getProfit() + "公里     重量:" + orderInfo.getOrderWeight() + "公斤");

		chargeView.setText("金额:" + orderInfo.getOrderPrice() + "元");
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
