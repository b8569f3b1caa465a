/*
 * Base class for the app's activities. Every hook is an empty default, so a subclass overrides
 * only the ones it calls from its own onCreate, and the activity is its own click listener. On
 * destroy it drops any EventBus registration the subclass made.
 */
package com.prinevik.driver.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * 所有界面的基类: 子类按需覆盖下面的空方法。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setClickListeners() {
    }

    public void setListeners() {
    }

    public void setupTitleBar() {
    }

    public void bindClickListeners() {
    }

    public void loadData() {
    }

    public void loadOrders() {
    }

    public void checkCrashLog() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // 界面自己注册了EventBus, 关闭时注销
        if (EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard means activities that never registered are left alone.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
