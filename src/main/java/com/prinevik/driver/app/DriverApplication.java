/*
 * Keeps app-wide driver state in static fields and reports the driver's position on a timer.
 * onCreate sets up crash handling and the map SDK, records the instance, starts the location
 * client, opens the order-refresh preferences, stamps the date and loads the saved login values.
 * Each fix reaches the inner listener, which rewrites the shared coordinates, uploads them with a
 * callback that ignores the result, and then posts move and driver-info events for screens to
 * re-read.
 */
package com.prinevik.driver.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.prinevik.driver.eventbus.OnDriverInfoRefresh;
import com.prinevik.driver.eventbus.OnMoveEvent;
import com.prinevik.driver.model.DriverStats;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.util.CrashHandler;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverApplication extends Application {

    // 当前司机token
    public static String token = "";
    // 当前司机状态
    public static String status = "";
    //存储司机电话
    public static String userPhone = "";
    public static int orderCount = 0;

    // 当前经纬度
    public static String longitude = "0.0";
    /**
     * Stored as text and "0.0" until the first fix; the listener overwrites both on every fix.
     */
    public static String latitude = "0.0";
    public static int pendingNum = 0;
    public static int completedNum = 0;
    public static int cancelNum = 0;
    public static int refreshCount = 0;
    public static int unusedCount = 0;
    public static int maxOrderCount = 100;
    public static String address = "";
    // 接单状态: 0 空闲, 1 已看到订单, 2 订单进行中
    public static int workState = 0;
    // 为 1 时跳过下一次新订单提醒
    public static int skipNextAlert = 0;
    // 订单详情页是否打开
    public static int orderDetailOpen = 0;

    //订单刷新信息的sharedpreferences
    public static SharedPreferences orderRefreshPrefs;
    /**
     * Made once in onCreate and shared; nothing here commits it, so writers must call commit or
     * apply themselves.
     */
    public static SharedPreferences.Editor orderRefreshEditor;
    // 当前日期yyyyMMdd型
    public static String todayDate;


    public LocationClient locationClient;
    public GeofenceClient geofenceClient;
    public LocationListener locationListener;
    // 定位模式
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    // 定位坐标系
    private String coordType = "bd09ll";
    // 定位时间间隔
    private int scanSpanMillis = 300000;
    // 定位城市
    public String city;

    public String locationTime;

    private SharedPreferences driverPrefs;

    private DriverStats driverStats;


    private BitmapUtils bitmapUtils;

    private static DriverApplication instance;

    /**
     * Returns the object onCreate stored, so callers should only use it after the Application has
     * started.
     */
    public static DriverApplication getInstance() {

        if (instance == null) {
            instance = new DriverApplication();
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init(getApplicationContext());

        // 在使用地图的SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);

        // Set before BitmapUtils is built, since the next line passes it as the context.
        this.instance = this;

        bitmapUtils = new BitmapUtils(this.instance);

        // 初始化地理位置组件
        initLocation();
        orderRefreshPrefs = getSharedPreferences("orderrefreshInfo", Context.MODE_PRIVATE);
        orderRefreshEditor = orderRefreshPrefs.edit();
        //获取当前系统日期 yyyyMMdd
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Uses the default time zone and is computed only here, so it keeps the start-up day until
        // the process restarts.
        todayDate = dateFormat.format(new Date());
        // 初始化司机基本信息
        loadDriverInfo();

    }

    /**
     * 初始化用户信息
     */
    public void loadDriverInfo() {

        // A missing key leaves the field as "" rather than null; calling this again reloads the
        // values from the saved file.
        driverPrefs = getSharedPreferences("driverInfo", Context.MODE_PRIVATE);
        token = driverPrefs.getString("TOKEN", "");
        status = driverPrefs.getString("STATUS", "");
        userPhone = driverPrefs.getString("USERPHONE", "");
    }

    /**
     * 设置司机统计数据
     *
     * @param driverStats
     */
    public void setDriverStats(DriverStats driverStats) {

        this.driverStats = driverStats;
    }

    /**
     * 获取司机统计数据,为空时新建
     */
    public DriverStats getDriverStats() {

        // Never returns null: the first call, or the first after setDriverStats(null), creates one
        // empty object that later calls share.
        if (this.driverStats != null) {
            return this.driverStats;
        } else {
            this.driverStats = new DriverStats();
            return this.driverStats;
        }
    }

    public BitmapUtils getBitmapUtils() {
        return this.bitmapUtils;
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // 定位初始化
        locationClient = new LocationClient(this.getApplicationContext());
        locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);
        geofenceClient = new GeofenceClient(this.getApplicationContext());

        // Applied by setLocOption before start(); 300000 ms is one request every five minutes.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(locationMode);
        // 返回的定位结果是百度经纬度
        option.setCoorType(coordType);
        // 设置发起定位请求的间隔时间为300000ms
        option.setScanSpan(scanSpanMillis);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    /**
     * 上传位置信息
     *
     * @param position
     */
    public void uploadLocation(String position) {

        // A fresh API object is made per upload, with status "online"; NoOpCallback drops every
        // outcome, so the result of an upload is never acted on here.
        DriverApiImpl api = new DriverApiImpl();
        // position表示经纬度
        api.updateDriverInfo("online", position,
                new NoOpCallback(this));
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Statics are written before the upload and the events so both see this fix.
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            city = location.getCity();
            locationTime = String.valueOf(location.getTime());

            // Longitude first: a fix at longitude 116.4, latitude 39.9 is sent as "116.4,39.9".
            uploadLocation(longitude + "," + latitude);

            // 通知位置发生改变
            EventBus.getDefault().post(new OnMoveEvent());
            // 通知司机信息刷新
            EventBus.getDefault().post(new OnDriverInfoRefresh());

        }

    }
}
