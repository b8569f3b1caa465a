// Stand-in for Tencent XG push's XGPushConfig (not served by any registry): gives the device token the stand-in push service made (null before the first registerPush).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static String token;

    public static String getToken(Context context) {
        return token;
    }
}
