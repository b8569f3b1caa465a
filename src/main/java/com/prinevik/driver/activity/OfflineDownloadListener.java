/*
 * Listener for the route planner's request to jump to offline data download, bound to the
 * navigator activity; its callback takes no action.
 */
package com.prinevik.driver.activity;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class OfflineDownloadListener implements RoutePlanObserver.IJumpToDownloadListener {
    
    final BNavigatorActivity navigator;
    
    OfflineDownloadListener(BNavigatorActivity activity) {
        this.navigator = activity;
    }
    
    @Override
    public void onJumpToDownloadOfflineData() {
        
    }
    
}
