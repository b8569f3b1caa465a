// Stand-in for Baidu map SDK's BitmapDescriptorFactory (not served by any registry): wraps a drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
