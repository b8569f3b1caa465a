/*
 * Handles the reply to Welcome.uploadStats. On success it logs the response under Welcome's cache
 * key and calls clearStartStats, so the same launch values are not reported again. On failure it
 * only prints the error and keeps the values.
 */
package com.prinevik.driver.activity;

import com.prinevik.driver.update.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class StatUploadCallback extends RequestCallBack<String> {
    
    final Welcome welcome;
    
    StatUploadCallback(Welcome welcome) {
        this.welcome = welcome;
    }
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> info) {
        Logger.logInfo(welcome.cacheKey, info.result);
        welcome.clearStartStats();
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
    }
}
