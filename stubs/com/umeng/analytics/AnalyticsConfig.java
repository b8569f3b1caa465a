// Stand-in for Umeng's AnalyticsConfig (not served by any registry): analytics settings do nothing here.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
