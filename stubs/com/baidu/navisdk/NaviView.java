// Stand-in for Baidu navigation SDK's navigator view (not served by any registry): a plain text view showing the route of a config bundle, start → end, and its straight-line length.
package com.baidu.navisdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

import java.util.Locale;

public class NaviView extends TextView {

    // 替身导航不需要离线数据，监听器只保存不触发
    final RoutePlanObserver.IJumpToDownloadListener downloadListener;

    public NaviView(Context context, Bundle config, RoutePlanObserver.IJumpToDownloadListener downloadListener) {
        super(context);
        this.downloadListener = downloadListener;
        LatLng start = new LatLng(config.getDouble(BaiduNaviManager.KEY_START_LAT),
                config.getDouble(BaiduNaviManager.KEY_START_LNG));
        LatLng end = new LatLng(config.getDouble(BaiduNaviManager.KEY_END_LAT),
                config.getDouble(BaiduNaviManager.KEY_END_LNG));
        setGravity(Gravity.CENTER);
        setText(String.format(Locale.US, "导航\n起点 %s (%.6f, %.6f)\n→\n终点 %s (%.6f, %.6f)\n全程约 %.1f 公里",
                config.getString(BaiduNaviManager.KEY_START_NAME, ""), start.latitude, start.longitude,
                config.getString(BaiduNaviManager.KEY_END_NAME, ""), end.latitude, end.longitude,
                DistanceUtil.getDistance(start, end) / 1000));
    }
}
