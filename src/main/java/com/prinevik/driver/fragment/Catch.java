/*
 * Grab-order fragment that shows the nearest order in a list and its driving route on a Baidu map.
 * While the page is visible, a Handler runs OrderRefresher to reload the order, and an
 * OnOrderRefresh event triggers the same reload through loadData and CatchListCallback. Grabbing
 * or exchanging disables both buttons and sends a queryOrder request, and the request's callback
 * updates the views. Drawing a route takes two steps: drawRoute starts an asynchronous search and
 * places the location marker, then onGetDrivingRouteResult adds the route overlay.
 */
package com.prinevik.driver.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prinevik.driver.R;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.adapter.CatchOrderAdapter;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnOrderRefresh;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.model.Order;
import com.prinevik.driver.update.AlertPlayer;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单页：the nearest order (list + route on the map), "抢" to grab it and "换一单" for another
 * one. While shown, the list reloads every 40 seconds (OrderRefresher); the callbacks in this
 * package fill the views.
 */
public class Catch extends Fragment implements View.OnClickListener, OnGetRoutePlanResultListener {

    TextView operateText;
    Button exchangeButton;
    ImageView lineImage;
    ListView orderList;
    TextView onlineHoursText;
    TextView priceText;
    MapView mapView;

    /**
     * Starts empty and is never set to null in this class. Its first element is the order that
     * gets grabbed or exchanged.
     */
    List<Order> orders = new ArrayList<>();
    Order currentOrder;
    CatchOrderAdapter listAdapter;

    // 设置页保存的提醒开关 s1..s5
    SharedPreferences settings;
    AlertPlayer grabFailedAlert;	// 抢单失败
    AlertPlayer grabSucceededAlert;	// 抢单成功
    AlertPlayer newOrderAlert;	// 新订单

    LatLng startPoint;
    LatLng endPoint;

    /**
     * Bound to the looper of the thread that creates the fragment, so refresher runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * A single shared Runnable, so removeCallbacks(refresher) cancels every pending refresh.
     */
    OrderRefresher refresher = new OrderRefresher(this);

    BaiduMap baiduMap;
    RoutePlanSearch routePlanSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that Setting writes its s1..s5 switches to.
        settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        grabFailedAlert = new AlertPlayer(getActivity(), 0);
        grabSucceededAlert = new AlertPlayer(getActivity(), 1);
        newOrderAlert = new AlertPlayer(getActivity(), 2);
        // Registered once in onCreate and unregistered in onDestroy, so events still arrive while
        // the view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch, container, false);
        operateText = (TextView) view.findViewById(R.id.tv_operate);
        exchangeButton = (Button) view.findViewById(R.id.btn_exchange);
        lineImage = (ImageView) view.findViewById(R.id.iv_line);
        orderList = (ListView) view.findViewById(R.id.lv_orders);
        onlineHoursText = (TextView) view.findViewById(R.id.tv_online_hours);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        mapView = (MapView) view.findViewById(R.id.map_view);

        operateText.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        // Clickable again once an order in status 2 is shown
        operateText.setClickable(false);

        // 初始化路线搜索和地图
        routePlanSearch = RoutePlanSearch.newInstance();
        // Route results come back through this fragment's OnGetRoutePlanResultListener methods.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by its host stays resumed, so the refresh starts here only if the page
        // is visible. onHiddenChanged starts it later.
        if (!isHidden())
            startRefresh();
    }

    @Override
    public void onPause() {
        // Cancels pending refreshes so that no reload runs while the page is paused.
        handler.removeCallbacks(refresher);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            handler.removeCallbacks(refresher);
        else
            startRefresh();
    }

    @Override
    public void onDestroy() {
        // Releases everything acquired in onCreate and onCreateView: the EventBus registration,
        // the three alert players, the route search and the map view.
        EventBus.getDefault().unregister(this);
        grabFailedAlert.close();
        grabSucceededAlert.close();
        newOrderAlert.close();
        routePlanSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    // The first run loads at once, then every 40 seconds
    void startRefresh() {
        // Removing first keeps a single refresh chain. Without it, onResume followed by
        // onHiddenChanged(false) would queue two.
        handler.removeCallbacks(refresher);
        handler.post(refresher);
    }

    public void loadData() {
        // CatchListCallback receives the reply and fills orders and the views.
        new OrderApiImpl().getLastOrder(new CatchListCallback(this));
    }

    /**
     * EventBus finds onEvent methods by name, so any OnOrderRefresh posted anywhere reloads the
     * order here.
     */
    public void onEvent(OnOrderRefresh event) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate:
                // 抢第一单
                if (orders != null && orders.size() > 0) {
                    // Both buttons are disabled before the request, so a second tap cannot send a
                    // duplicate grab or an exchange while the first is pending. They are not
                    // re-enabled in this method.
                    operateText.setClickable(false);
                    exchangeButton.setClickable(false);
                    // The id of orders.get(0) is converted to an int by AppUtils.parseInt.
                    new OrderApiImpl().queryOrder("grab", AppUtils.parseInt(orders.get(0).getOrderId()),
                            new GrabCallback(this));
                }
                break;
            case R.id.btn_exchange:
                // 换一单; 0 when no order is shown
                int id = 0;
                if (orders != null && orders.size() > 0)
                    id = AppUtils.parseInt(orders.get(0).getOrderId());
                operateText.setClickable(false);
                exchangeButton.setClickable(false);
                // The exchange reply goes to CatchListFallbackCallback, not to the
                // CatchListCallback used for a normal reload.
                new OrderApiImpl().queryOrder("change", id, new CatchListFallbackCallback(this));
                break;
        }
    }

    /**
     * Same as CatchedOrderDetail, with its route overlay: clears the map, asks for a driving route (drawn later in
     * onGetDrivingRouteResult) and marks the driver's position.
     */
    public void drawRoute(LatLng start, LatLng end) {
        // Removes the previous route and marker, so repeated calls do not stack overlays.
        baiduMap.clear();

        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);

        // Asynchronous: the result arrives later in onGetDrivingRouteResult.
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));

        // Added immediately, so the driver's marker appears before the route does.
        showLocationMarker();
    }

    public void showLocationMarker() {
        BitmapDescriptor locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.pic_locate);
        // Built from the coordinates that DriverApplication keeps as strings.
        LatLng phoneLatLng = new LatLng(Double.parseDouble(DriverApplication.latitude), Double.parseDouble(DriverApplication.longitude));
        // zIndex 9 draws the marker above overlays that have a lower zIndex.
        MarkerOptions phoneMarker = new MarkerOptions().position(phoneLatLng).icon(locateIcon).zIndex(9).draggable(true);
        baiduMap.addOverlay(phoneMarker);
        // Centres the map on the driver. zoomToSpan in the route callback later moves the camera
        // to fit the route.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(phoneLatLng));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // getActivity returns null once the fragment is detached, and no toast is shown in
            // that case.
            if (getActivity() != null)
                CustomToast.makeText(getActivity(), "路线查询失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first route is drawn
        DrivingRouteOverlay overlay = new CatchedOrderDetail.DrivingRouteMarkerOverlay(baiduMap);
        // Makes the overlay handle taps on its markers.
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        // Fits the camera to the route just drawn.
        overlay.zoomToSpan();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {}

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {}
}
