/*
 * Receives the result of registering this device with the Tencent XG push service. It writes a
 * warning-level "TPush" log line with the returned data on success, or with the error code and
 * message on failure; nothing else changes.
 */
package com.prinevik.driver.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

//往信鸽服务器注册回调类
class PushRegisterCallback implements XGIOperateCallback {
    final Main mainPage;


    PushRegisterCallback(Main mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Log.w("TPush", "+++ register push sucess. token:" + data);
    }
    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.w("TPush", "+++ register push fail. token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
    }
}
