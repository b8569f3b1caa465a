// Stand-in for Umeng's MobclickAgent (not served by any registry): analytics calls do nothing and record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
