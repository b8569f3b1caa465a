// Stand-in for Baidu map SDK's TransitRouteOverlay (not served by any registry): draws a transit RouteLine as RouteOverlay does.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
