// Stand-in for Baidu map SDK's SDKInitializer (not served by any registry): nothing to set up for the stand-in map.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
