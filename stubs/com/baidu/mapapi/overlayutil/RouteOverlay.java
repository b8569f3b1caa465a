// Stand-in for Baidu map SDK's route overlays (not served by any registry): a start marker, an end marker and the line between them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RouteOverlay extends OverlayManager {

    private RouteLine routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        // Draws one straight segment from start to end; the map SDK's route overlays draw the
        // route's own steps and nodes instead.
        options.add(new PolylineOptions().points(Arrays.asList(routeLine.getStart(), routeLine.getEnd())));
        options.add(new MarkerOptions().position(routeLine.getStart()).icon(getStartMarker()));
        options.add(new MarkerOptions().position(routeLine.getEnd()).icon(getTerminalMarker()));
        return options;
    }
}
