/*
 * Shows one accepted delivery order passed in the launching Intent under "order", draws the
 * driving route between its pickup and drop-off points on a Baidu map, and lets the driver call
 * either party, start turn-by-turn navigation and advance the order. onCreate injects the views,
 * creates the map and route search, reads the order and only then wires the click handlers, since
 * those read the order's status. The route is redrawn on create, on each OnMoveEvent from EventBus
 * and whenever refreshOrderState runs, and the search answers asynchronously through
 * onGetDrivingRouteResult. The static DriverApplication.orderDetailOpen flag is 1 while this
 * screen is open and goes back to 0 on a back press or on destroy.
 */
package com.prinevik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BaiduNaviManager;
import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnMoveEvent;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.update.DateUtil;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class CatchedOrderDetail extends BaseActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	@ViewInject(R.id.btn_naviToSender) Button naviToSenderButton;
	@ViewInject(R.id.btn_naviToReceiver) Button naviToReceiverButton;
	@ViewInject(R.id.btn_confirmArrived) Button confirmArrivedButton;
	@ViewInject(R.id.tv_orderInfo) TextView orderInfoText;
	@ViewInject(R.id.ll_catched_order_detail) LinearLayout detailLayout;
	@ViewInject(R.id.tv_order_status) TextView orderStatusText;
	
	/**
	 * Icon for the driver's own position marker, reloaded each time showLocationMarker runs.
	 */
	BitmapDescriptor locateIcon;
	/**
	 * Order read from the Intent in initData; every handler below dereferences it, so it must be
	 * set before setClickListeners or any click.
	 */
	Order order;
	
	private BaiduMap baiduMap; 
	
	@ViewInject(R.id.mainTitle) RelativeLayout titleBar;
	@ViewInject(R.id.title) TextView titleText;
	@ViewInject(R.id.ib_left_btn) ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn) ImageButton rightButton;
	
	@ViewInject(R.id.tv_start) TextView startText;
	@ViewInject(R.id.tv_end) TextView endText;
	@ViewInject(R.id.tv_orderId) TextView orderIdText;
	@ViewInject(R.id.tv_receiver) TextView receiverText;
	@ViewInject(R.id.tv_sender) TextView senderText;

	@ViewInject(R.id.bmapView) MapView mapView;
	@ViewInject(R.id.btn_confirmReceive) Button confirmReceiveButton;
	
	// 路线相关
	RoutePlanSearch routePlanSearch = null;	// 路线搜索模块
	int routeIndex = -1; // 节点索引
	RouteLine selectedRouteLine = null; // 保存驾车路线数据的变量
	/**
	 * Kept so that the next search result can take this overlay off the map before adding its own.
	 */
	OverlayManager overlayManager = null;	// 当前路线覆盖物
	
	private TextView hintText = null;

	private LatLng lastLocation;
	private Double lastLatitude;
	private Double lastLongitude;
	
	LatLng startPoint = null;	// 起点坐标
	LatLng endPoint = null;		// 终点坐标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catched_order_detail);
		
		// Marks the detail screen as open in shared application state; onBackPressed and onDestroy
		// set it back to 0.
		DriverApplication.orderDetailOpen = 1;
		
		// Injection binds the @ViewInject fields, so it has to follow setContentView and come
		// before any use of those views.
		ViewUtils.inject(this);
		
		// Registers onEvent(OnMoveEvent) so that move events redraw the route and the position
		// marker.
		EventBus.getDefault().register(this);
		
		// Order matters: initViews creates the map and route search that drawRoute in initData
		// uses, and initData loads the order that setClickListeners reads.
		initViews();
		
		initData();
		
		setClickListeners();

	}
	
	@Override
	public void initViews() {
		
		senderText.setClickable(true);
		// Default background for the state before pickup; refreshOrderState swaps it for the
		// left-hand variant at status "4".
		detailLayout.setBackgroundResource(R.drawable.icon_senderreceiver_info_right_gray);
		leftButton.setVisibility(View.GONE);
				
		titleBar.setBackgroundResource(R.drawable.icon_page_title2);
		
		// 初始化路线搜索
        routePlanSearch = RoutePlanSearch.newInstance();
        // Route results come back to onGetDrivingRouteResult on this activity.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        
        // 初始化地图相关控件
        baiduMap = mapView.getMap(); // 获取地图控制器       
        mapView.showZoomControls(false); // 不显示缩放控件
        

	}
	
	@Override
	public void setClickListeners() {
		
		receiverText.setOnClickListener(this);
		senderText.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling the receiver has to come after
		// it. Until the pickup is confirmed (status "4"), tapping the receiver does not dial.
		receiverText.setClickable(order.getOrderStatus().equals("4"));
		
		confirmArrivedButton.setOnClickListener(this);
		confirmReceiveButton.setOnClickListener(this);
		naviToReceiverButton.setOnClickListener(this);
		naviToSenderButton.setOnClickListener(this);
	
	}
	
	public void refreshOrderState(){
		
		// Status "3" offers pickup confirmation and "4" offers arrival confirmation with a code.
		// Any other value hides both buttons and shows a generic in-progress label. For example,
		// an order whose status reads "4" shows only the arrival button and the left-hand
		// background. The status must be non-null, since equals is called on it.
		if (order.getOrderStatus().equals("3")) {
			confirmReceiveButton.setVisibility(View.VISIBLE);
			confirmArrivedButton.setVisibility(View.GONE);
			orderStatusText.setText("已接单");
			detailLayout.setBackgroundResource(R.drawable.icon_senderreceiver_info_right_gray);
		} else if(order.getOrderStatus().equals("4")){
			confirmReceiveButton.setVisibility(View.GONE);
			confirmArrivedButton.setVisibility(View.VISIBLE);
			detailLayout.setBackgroundResource(R.drawable.icon_senderreceiver_info_left_gray);
			orderStatusText.setText("运输中");
		}else{
			confirmReceiveButton.setVisibility(View.GONE);
			confirmArrivedButton.setVisibility(View.GONE);
			orderStatusText.setText("进行中");
		}
		// Gis strings are "longitude,latitude", so "116.40,39.90" becomes LatLng(39.90, 116.40). A
		// string with no comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] start = order.getInitialAddrGis().split(",");
		startPoint = new LatLng(Double.parseDouble(start[1]), Double.parseDouble(start[0]));
		String[] end = order.getTargetAddrGis().split(",");
		endPoint = new LatLng(Double.parseDouble(end[1]), Double.parseDouble(end[0]));
		drawRoute(startPoint, endPoint);
	}

	@Override
	public void initData() {
		
		// The launching Intent must carry a serialized Order under "order"; without it order is
		// null and the next line throws NullPointerException.
		order = (Order) getIntent().getSerializableExtra("order");
		startText.setText(order.getInitialAddr());
		endText.setText(order.getTargetAddr());
		orderIdText.setText("单号:"+ order.getOrderId() +
				" 物品:" + order.getOrderName() +
				" 备注:" + order.getOrderMemo());
		receiverText.setText("收件人\n" + order.getTargetName()); 
		senderText.setText("发件人\n" + order.getInitialName());
		
		refreshOrderState();
		
		String[] start = order.getInitialAddrGis().split(",");
		startPoint = new LatLng(Double.parseDouble(start[1]), Double.parseDouble(start[0]));
		String[] end = order.getTargetAddrGis().split(",");
		endPoint = new LatLng(Double.parseDouble(end[1]), Double.parseDouble(end[0]));
		drawRoute(startPoint, endPoint);		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
			case R.id.tv_sender:
			
				// ACTION_DIAL only opens the dialer with the sender's number filled in; the user
				// still has to place the call.
				Uri uri = Uri.parse("tel:" + order.getInitialMobileNo());
			
				// Every dial attempt is appended to a "phoneTime" log in the "count" preferences
				// as type:number:time entries joined by ";", with type 1 for the sender and 4 for
				// the receiver. Starting from an empty or blank value, the first entry is
				// "1:<number>:<time>"; a later receiver call turns it into
				// "1:<number>:<time>;4:<number>:<time>".
				SharedPreferences count = getSharedPreferences("count", Context.MODE_PRIVATE);
				String phoneTime = count.getString("phoneTime", "");
				SharedPreferences.Editor editor = count.edit();
				if (phoneTime.trim().length() == 0) {
					phoneTime = "1:" + order.getInitialMobileNo() + ":" + DateUtil.now();
				} else if (phoneTime.trim().length() > 0) {
					phoneTime = phoneTime + ";1:" + order.getInitialMobileNo() + ":" + DateUtil.now();
				}
				editor.putString("phoneTime", phoneTime);
				// commit writes synchronously, so the entry is stored before the dialer opens.
				editor.commit();
			
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			
				break;
				
			case R.id.tv_receiver:
			
				// Same flow as the sender case, with the receiver's number and type 4. It is only
				// reached when the receiver view is clickable, as set in setClickListeners.
				uri = Uri.parse("tel:" + order.getTargetMobileNo());
			
				count = getSharedPreferences("count", Context.MODE_PRIVATE);
				phoneTime = count.getString("phoneTime", "");
				editor = count.edit();
				if (phoneTime.trim().length() == 0) {
					phoneTime = "4:" + order.getTargetMobileNo() + ":" + DateUtil.now();
				} else if (phoneTime.trim().length() > 0) {
					phoneTime = phoneTime + ";4:" + order.getTargetMobileNo() + ":" + DateUtil.now();
				}
				editor.putString("phoneTime", phoneTime);
				editor.commit();
			
				intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			
				break;
			
			case R.id.btn_naviToSender:
				
				// The driver's current position comes from the string coordinates held in
				// DriverApplication; both must parse as decimals or Double.parseDouble throws.
				LatLng start = new LatLng(Double.parseDouble(DriverApplication.latitude), Double.parseDouble(DriverApplication.longitude));
				LatLng end;
				String[] endCoords;
				
				// The pickup point uses the same longitude-first parsing as refreshOrderState, so
				// index 1 is the latitude.
				endCoords = order.getInitialAddrGis().split(",");
				end = new LatLng(Double.parseDouble(endCoords[1]), Double.parseDouble(endCoords[0]));
				
				startNavigation(start.latitude, start.longitude, end.latitude, end.longitude);
						
				break;
			
			case R.id.btn_naviToReceiver:
				
				start = new LatLng(Double.parseDouble(DriverApplication.latitude), Double.parseDouble(DriverApplication.longitude));
				
				// The drop-off point is parsed the same way, longitude first.
				endCoords = order.getTargetAddrGis().split(",");
				end = new LatLng(Double.parseDouble(endCoords[1]), Double.parseDouble(endCoords[0]));
				
				startNavigation(start.latitude, start.longitude, end.latitude, end.longitude);
						
				break;
			
			case R.id.btn_confirmReceive:
				
				// Pickup confirmation goes through a yes/no dialog whose confirm and cancel
				// listeners each receive this activity.
				com.prinevik.driver.widget.ConfirmDialog pickupDialog = new com.prinevik.driver.widget.ConfirmDialog(this, "系统提示", "确认已接件");
				pickupDialog.setConfirmListener(new ToggleClickListener(this));
				pickupDialog.setOnCancelListener(new DismissOnCancelListener(this));
				pickupDialog.show();

				break;
				
			case R.id.btn_confirmArrived:
				
				// Arrival needs the code the receiver was sent. The prompt shows the receiver's
				// mobile number, and both dialog buttons get listeners that hold this activity.
				com.prinevik.driver.widget.CodeInputDialog arrivalDialog = new com.prinevik.driver.widget.CodeInputDialog(this, "请输入收件人" + order.getTargetMobileNo() + "的验证码");
				
				arrivalDialog.setOnOkListener(new OrderButtonClickListener(this));
				arrivalDialog.setOnCancelButtonListener(new OrderActionClickListener(this));
				
				arrivalDialog.show();
				
				break;
		}
		
	}
	
	public void startNavigation(double sLat, double sLng, double eLat, double eLng){
		
		// The outcome of the launch is reported to NavigatorJumpListener rather than returned
		// here, so the toast is the only immediate feedback.
		CustomToast.makeText(this, "导航准备中......", Toast.LENGTH_SHORT).show();

        BaiduNaviManager.getInstance().launchNavigator(this,
            sLat, sLng, "", 
            eLat, eLng, "", 
            2,
            true,
            1,
            new NavigatorJumpListener(this));
        
	}
	
	public void sendReceiverCode(){
		// Requests a verification SMS to the receiver's number with code type "2";
		// OrderToastCallback handles the reply.
		new DriverApiImpl().sendVerifiedCode(order.getTargetMobileNo(), "2",
				new OrderToastCallback(this));
	}
	
	public void confirmOrder() {
		// Moves the order to status "4" with no code; refreshOrderState shows the arrival button
		// at this status.
		new OrderApiImpl().alterOrder(String.valueOf(order.getOrderId()), "4", "", new OrderStatusCallback(this));

	}
	
	public void submitArrivalCode(String code){
		// Moves the order to status "6" and sends the code the receiver gave the driver;
		// FinishOrderCallback handles the server's answer.
		new OrderApiImpl().alterOrder(String.valueOf(order.getOrderId()), "6", code, new FinishOrderCallback(this));
	}
	
	/**
	 * Clearing first removes the previous route and marker. The driving search is asynchronous:
	 * the marker is added at once, and the route overlay only later in onGetDrivingRouteResult,
	 * which removes the route drawn before it.
	 */
	public void drawRoute(LatLng start, LatLng end){
		baiduMap.clear();
    	
    	PlanNode stNode = PlanNode.withLocation(start);
    	PlanNode enNode = PlanNode.withLocation(end);
        
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
		
		// The marker is re-added because clear removed it. It also centres the map on the driver
		// until the route result arrives and zoomToSpan moves the view.
		showLocationMarker();
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows a failure toast and leaves the map with just the
		// position marker that drawRoute added.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "路线查询失败", Toast.LENGTH_SHORT).show();
            return;
        }     
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {         
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	routeIndex = -1;
            // Only the first suggested route is kept and drawn, even when several are returned.
            selectedRouteLine = result.getRouteLines().get(0);          
            if (overlayManager != null) {
            	overlayManager.removeFromMap();
            }
            DrivingRouteOverlay overlay = new DrivingRouteMarkerOverlay(baiduMap);
            overlayManager = overlay;
            // The new overlay also receives taps on markers.
            baiduMap.setOnMarkerClickListener(overlay);           
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // Fits the camera to the whole route, replacing the centring on the driver done in
            // showLocationMarker.
            overlay.zoomToSpan();
        }
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {}

	// 定制RouteOverlay
    public static class DrivingRouteMarkerOverlay extends DrivingRouteOverlay {

        /**
         * Draws the driving route with icon_st and icon_en as its start and end markers instead of
         * the overlay's defaults.
         */
        public DrivingRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    
    // 定制RouteOverlay
    private class WalkingRouteMarkerOverlay extends WalkingRouteOverlay {

        public WalkingRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    // 定制RouteOverlay
    private class TransitRouteMarkerOverlay extends TransitRouteOverlay {

        public TransitRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }
	
	/**
	 * Runs on each OnMoveEvent posted to the default EventBus. It redraws the route between the
	 * order's two points and places the position marker at the latest coordinates in
	 * DriverApplication.
	 */
	public void onEvent(OnMoveEvent event) {
	    	baiduMap.clear();
	    	String[] start = order.getInitialAddrGis().split(",");
			startPoint = new LatLng(Double.parseDouble(start[1]), Double.parseDouble(start[0]));
			String[] end = order.getTargetAddrGis().split(",");
			endPoint = new LatLng(Double.parseDouble(end[1]), Double.parseDouble(end[0]));
			drawRoute(startPoint, endPoint);	
			
			showLocationMarker();
	    }
	
	public void showLocationMarker(){
		// The position comes from DriverApplication's latitude and longitude strings, so the
		// marker reflects whatever those held when this runs.
		locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.pic_locate);
		LatLng phoneLatLng = new LatLng(Double.parseDouble(DriverApplication.latitude), Double.parseDouble(DriverApplication.longitude));

	        
	        // 构建MarkerOption，用于在地图上添加Marker  

	        if (phoneLatLng != null) {
	        	 locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.pic_locate);

				 // zIndex 9 sets the marker's stacking order among the map overlays, and draggable
				 // lets the user move it.
				 MarkerOptions phone_marker = new MarkerOptions().position(phoneLatLng).icon(locateIcon).zIndex(9).draggable(true);  
			     
				 baiduMap.addOverlay(phone_marker);
				 
				 // Centres the map on the driver without changing the zoom level.
				 baiduMap.setMapStatus(
		         		MapStatusUpdateFactory.newLatLng(phoneLatLng));
				 
			}
	}
	
	@Override
	public void onBackPressed() {
		
		// Reset here as well as in onDestroy, so the flag is already 0 while the back press
		// finishes this screen.
		DriverApplication.orderDetailOpen = 0;
		
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		
		DriverApplication.orderDetailOpen = 0;
		
		// Releases the route search and the map view before the base class tears down the
		// activity.
		routePlanSearch.destroy();
		mapView.onDestroy();
		
		super.onDestroy();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves taps on points of interest unhandled.
		return false;
	}

}
