// Stand-in for Baidu map SDK's RouteLine (not served by any registry): a route from a start to an end point with its straight-line length.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class RouteLine {

    private final LatLng start;
    private final LatLng end;
    private final int distance;

    public RouteLine(LatLng start, LatLng end) {
        this.start = start;
        this.end = end;
        this.distance = (int) Math.round(DistanceUtil.getDistance(start, end));
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getEnd() {
        return end;
    }

    /** 距离，单位米 */
    public int getDistance() {
        return distance;
    }
}
