// Stand-in for Baidu map SDK's BaiduMap (not served by any registry): keeps the overlays it is given in a list and the center it is moved to.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng center;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Any options other than MarkerOptions give a plain Overlay, whereas the real SDK returns
        // a Polyline for PolylineOptions.
        Overlay overlay = options instanceof MarkerOptions ? new Marker() : new Overlay();
        overlay.map = this;
        overlay.options = options;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** 地图上当前的覆盖物 */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }
}
