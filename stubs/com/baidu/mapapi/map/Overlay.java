// Stand-in for Baidu map SDK's Overlay (not served by any registry): one item on a BaiduMap, made from its options.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;
    OverlayOptions options;

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
