// Stand-in for Baidu map SDK's PolylineOptions (not served by any registry): the points of a route line drawn by the route overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;

    /**
     * Unlike the real SDK, which throws, this accepts a null list or one with fewer than two
     * points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
