/*
 * Gives the project's controls one enable/disable colour rule: disabling paints a fixed grey, and
 * enabling paints whatever enabledBackgroundColor a subclass has recorded. Because it goes through
 * setBackgroundColor, a subclass that overrides that method, as Switch does, decides where the
 * grey actually lands.
 */
package com.prinevik.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the project's own controls (Button, Switch). Keeps the colour used while enabled, so a
 * disabled control can be greyed out and restored later.
 */
public class CustomView extends RelativeLayout {

    // 禁用时的颜色
    static final int disabledBackgroundColor = Color.parseColor("#E2E2E2");
    // 启用时的颜色
    int enabledBackgroundColor;
    // 手指是否按在控件上
    boolean touching = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A subclass must record enabledBackgroundColor before the control is enabled again, since the
     * field is 0 until then and 0 would be painted.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Set after super, so subclasses that only record colours while enabled keep the old one.
        setBackgroundColor(enabled ? enabledBackgroundColor : disabledBackgroundColor);
    }
}
