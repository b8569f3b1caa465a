// Stand-in for Baidu map SDK's OnGetRoutePlanResultListener (not served by any registry): receives a RoutePlanSearch's answer.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
