/*
 * Shows the navigation SDK's NaviView inside the fl_navigator frame. onCreate injects the views,
 * builds the NaviView from the launching Intent's extras and wires the left title button. Both
 * that button and the back key only finish the activity.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.navisdk.NaviView;
import com.prinevik.driver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 导航界面：NavigatorJumpListener 带着导航SDK的配置Bundle打开，显示SDK的导航视图
 */
public class BNavigatorActivity extends BaseActivity {

    @ViewInject(R.id.ib_left_btn)
    ImageButton leftButton;
    @ViewInject(R.id.fl_navigator)
    FrameLayout navigatorLayout;

    NaviView naviView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);

        // Fills the @ViewInject fields. initViews and setListeners run after this because
        // leftButton and navigatorLayout are null until then.
        ViewUtils.inject(this);

        initViews();

        setListeners();
    }

    @Override
    public void initViews() {
        // 配置Bundle原样交给SDK的导航视图，离线数据由OfflineDownloadListener处理
        naviView = new NaviView(this, getIntent().getExtras(), new OfflineDownloadListener(this));
        navigatorLayout.addView(naviView);
    }

    @Override
    public void setListeners() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_left_btn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 退出导航，回到订单详情
        finish();
    }
}
