// Stand-in for Baidu map SDK's DrivingRouteOverlay (not served by any registry): draws a driving RouteLine as RouteOverlay does.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
