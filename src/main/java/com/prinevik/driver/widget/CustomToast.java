/*
 * Passes every argument unchanged to the platform's Toast.makeText and returns that Toast, so
 * callers still call show() themselves.
 */
package com.prinevik.driver.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示入口，目前就是系统的 Toast。
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
