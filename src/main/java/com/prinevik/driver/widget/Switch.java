/*
 * Builds the switch entirely in code: a rounded GradientDrawable track is the view's background,
 * and a 24dp oval child view is the thumb. updateLook is the only place that turns the checked
 * flag into a look. It moves the thumb with the ALIGN_PARENT_RIGHT rule and records the track
 * colour as enabledBackgroundColor, which lets CustomView.setEnabled grey the track and later
 * restore the right colour. setBackgroundColor is redirected to the track, so every colour change,
 * CustomView's included, recolours that drawable instead of replacing it.
 */
package com.prinevik.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinevik.driver.update.AppUtils;

/**
 * On/off control: a white thumb on a rounded track, right and green when on, left and grey when
 * off. A tap flips it and tells the listener; setChecked only changes the look.
 */
public class Switch extends CustomView {

    static final int COLOR_ON = Color.parseColor("#4CAF50");
    static final int COLOR_OFF = Color.parseColor("#BDBDBD");

    public interface OnToggleListener {
        void onToggle(Switch view, boolean check);
    }

    boolean checked = false;
    OnToggleListener onToggleListener;
    GradientDrawable track;
    View thumb;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With 2dp padding on every side, the 24dp thumb fills the 28dp minimum height exactly: 2
        // + 24 + 2 = 28.
        int pad = AppUtils.dipToPx(2, getResources());
        setPadding(pad, pad, pad, pad);
        setMinimumWidth(AppUtils.dipToPx(52, getResources()));
        setMinimumHeight(AppUtils.dipToPx(28, getResources()));

        track = new GradientDrawable();
        // A 14dp radius is half of the 28dp minimum height, so the track's ends are fully round at
        // that height.
        track.setCornerRadius(AppUtils.dipToPx(14, getResources()));
        // track must be assigned before updateLook runs below, because the overridden
        // setBackgroundColor writes into it.
        setBackground(track);

        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        thumb = new View(context);
        thumb.setBackground(knob);
        int size = AppUtils.dipToPx(24, getResources());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Only vertical centring is fixed here; horizontally the thumb starts at the left padding
        // until updateLook adds the right-align rule.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(thumb, params);

        // Makes taps reach performClick, which is where the state flips.
        setClickable(true);
        // Applies the initial unchecked look: thumb on the left, track COLOR_OFF.
        updateLook();
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    public void setChecked(boolean check) {
        checked = check;
        updateLook();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The state flips before the listener runs, so the listener's argument and isChecked() already
     * agree on the new value; super.performClick then fires any ordinary click listener and
     * supplies the return value.
     */
    @Override
    public boolean performClick() {
        // 点击切换状态并通知监听器
        setChecked(!checked);
        if (onToggleListener != null)
            onToggleListener.onToggle(this, checked);
        return super.performClick();
    }

    /**
     * Recolours the rounded track rather than replacing the background, so the shape survives
     * CustomView's grey when the switch is disabled.
     */
    @Override
    public void setBackgroundColor(int color) {
        track.setColor(color);
    }

    void updateLook() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        if (checked)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Setting the params again makes the changed rule take effect in the next layout.
        thumb.setLayoutParams(params);
        enabledBackgroundColor = checked ? COLOR_ON : COLOR_OFF;
        // While disabled, the track stays grey but the recorded colour still follows the state: a
        // disabled switch set checked keeps grey, then turns COLOR_ON as soon as setEnabled(true)
        // is called.
        if (isEnabled())
            setBackgroundColor(enabledBackgroundColor);
    }
}
