// Stand-in for Baidu map SDK's MapStatusUpdateFactory (not served by any registry): makes a MapStatusUpdate that centers the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng);
    }
}
