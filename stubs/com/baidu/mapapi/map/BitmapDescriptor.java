// Stand-in for Baidu map SDK's BitmapDescriptor (not served by any registry): names the drawable resource of a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
