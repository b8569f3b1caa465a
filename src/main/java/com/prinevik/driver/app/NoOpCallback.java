/*
 * Serves as the driver API listener for location uploads; all four callbacks have empty bodies, so
 * success, failure, progress and session expiry are all ignored.
 */
package com.prinevik.driver.app;

import com.prinevik.driver.api.ApiListener;

/**
 * 上传位置时使用的空回调,忽略所有结果
 */
class NoOpCallback implements ApiListener {
    final DriverApplication application;

    NoOpCallback(DriverApplication application) {
        this.application = application;
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onProgress(int current) {
    }

    @Override
    public void onSuccess(Object sender, String methodName, String data) {
    }

    @Override
    public void onFailure(String data) {
    }

}
