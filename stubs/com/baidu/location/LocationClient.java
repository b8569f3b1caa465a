// Stand-in for Baidu location SDK's LocationClient (not served by any registry): hands its listeners the stand-in device position on the main thread, at start, every scan span and on moveDevice.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    // 设备位置：系统属性 device.location = "lng,lat"，未设置时未知（不回调）
    private static double deviceLongitude;
    private static double deviceLatitude;
    private static boolean deviceKnown;
    private static final List<LocationClient> startedClients = new ArrayList<>();

    static {
        String value = System.getProperty("device.location");
        if (value != null && value.contains(",")) {
            String[] parts = value.split(",");
            setDevice(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        }
    }

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        synchronized (startedClients) {
            // 一个进程只有一个 Application：别的 Application 留下的客户端（同一 JVM 里的前一个测试）不再收定位
            startedClients.removeIf(c -> c.appContext != appContext);
            startedClients.add(this);
        }
        handler.post(scan);
    }

    /** 移动设备到 (lng, lat)，并立即给已启动的客户端一次定位 */
    public static void moveDevice(double lng, double lat) {
        setDevice(lng, lat);
        synchronized (startedClients) {
            for (final LocationClient client : startedClients) {
                client.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.deliver();
                    }
                });
            }
        }
    }

    private static synchronized void setDevice(double lng, double lat) {
        deviceLongitude = lng;
        deviceLatitude = lat;
        // A position of exactly (0, 0) counts as unset, so it yields no fixes.
        deviceKnown = lng != 0 || lat != 0;
    }

    /**
     * Unlike the real SDK, which still calls back with an error location type, this gives no
     * callback at all while the position is unknown or the client is not started.
     */
    private void deliver() {
        BDLocation location;
        synchronized (LocationClient.class) {
            if (!started || !deviceKnown) {
                return;
            }
            location = new BDLocation(deviceLongitude, deviceLatitude);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
