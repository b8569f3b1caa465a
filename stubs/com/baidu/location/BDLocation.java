// Stand-in for Baidu location SDK's BDLocation (not served by any registry): one fix of the stand-in device position.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

    private final double longitude;
    private final double latitude;
    private final String time;

    BDLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    // 没有逆地理编码服务，城市为空
    public String getCity() {
        return "";
    }

    public String getTime() {
        return time;
    }
}
