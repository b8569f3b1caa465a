/*
 * Receives callbacks from the Baidu navigation manager when navigation starts for an order on
 * CatchedOrderDetail. When the SDK is ready to navigate, it opens BNavigatorActivity with the
 * SDK's config bundle as extras; the downloader callback does nothing.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;

//导航监听，跳转到导航页面
class NavigatorJumpListener implements BaiduNaviManager.OnStartNavigationListener {
    final CatchedOrderDetail orderDetail;

    NavigatorJumpListener(CatchedOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onJumpToDownloader() {
    }

    @Override
    public void onJumpToNavigator(Bundle configParams) {
        Intent intent = new Intent(orderDetail, BNavigatorActivity.class);
        intent.putExtras(configParams);
        orderDetail.startActivity(intent);
    }
}
