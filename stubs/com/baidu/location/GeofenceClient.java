// Stand-in for Baidu location SDK's GeofenceClient (not served by any registry): the app only creates it, so it does nothing.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
