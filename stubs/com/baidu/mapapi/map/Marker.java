// Stand-in for Baidu map SDK's Marker (not served by any registry): an Overlay made from MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    public LatLng getPosition() {
        return ((MarkerOptions) options).getPosition();
    }
}
