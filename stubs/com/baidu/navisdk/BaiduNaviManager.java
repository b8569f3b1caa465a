// Stand-in for Baidu navigation SDK's BaiduNaviManager (not served by any registry): the engine is ready at once; launchNavigator hands the listener a config bundle with the two ends.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {
        void onJumpToDownloader();

        void onJumpToNavigator(Bundle configParams);
    }

    // 配置 Bundle 的键
    public static final String KEY_START_LAT = "start_lat";
    public static final String KEY_START_LNG = "start_lng";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_LAT = "end_lat";
    public static final String KEY_END_LNG = "end_lng";
    public static final String KEY_END_NAME = "end_name";

    private static final BaiduNaviManager instance = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /** 替身引擎无需数据文件：立即在主线程报告初始化成功；最后一个参数不用 */
    public void initEngine(Activity activity, String sdcardPath,
            final BNaviEngineManager.NaviEngineInitListener listener, Object unused) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.engineInitStart();
                listener.engineInitSuccess();
            }
        });
    }

    /** 在主线程把起终点放进配置 Bundle 交给 onJumpToNavigator；其余参数不用 */
    public void launchNavigator(Activity activity,
            double startLat, double startLng, String startName,
            double endLat, double endLng, String endName,
            int mode, boolean realGps, int strategy,
            final OnStartNavigationListener listener) {
        final Bundle config = new Bundle();
        config.putDouble(KEY_START_LAT, startLat);
        config.putDouble(KEY_START_LNG, startLng);
        config.putString(KEY_START_NAME, startName);
        config.putDouble(KEY_END_LAT, endLat);
        config.putDouble(KEY_END_LNG, endLng);
        config.putString(KEY_END_NAME, endName);
        // Unlike the real SDK, this stub never calls onJumpToDownloader, so no offline-data
        // download is ever requested.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJumpToNavigator(config);
            }
        });
    }
}
