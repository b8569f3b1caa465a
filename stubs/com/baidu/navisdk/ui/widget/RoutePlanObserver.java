// Stand-in for Baidu navigation SDK's RoutePlanObserver (not served by any registry): holds the offline-data listener type a navigator screen hands to NaviView.
package com.baidu.navisdk.ui.widget;

public class RoutePlanObserver {

    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }
}
