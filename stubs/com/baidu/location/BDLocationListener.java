// Stand-in for Baidu location SDK's BDLocationListener (not served by any registry): receives each fix of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
