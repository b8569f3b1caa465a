/*
 * Ends the guide by finishing the given activity.
 */
package com.prinevik.driver.update;

import android.app.Activity;

public class GuideUtils {

    /**
     * 结束引导页
     */
    public static void finishGuide(Activity activity) {
        activity.finish();
    }
}
