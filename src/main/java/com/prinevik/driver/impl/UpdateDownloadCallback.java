/*
 * Receives xUtils download events for an update file, shows progress in notification 0 through the
 * owning AppApiImpl's notifier, and reports the outcome to the caller's ApiListener. onStart shows
 * the notification and onLoading updates it, reporting completion early when the ratio reaches
 * one. onSuccess reports completion only if onLoading did not, and onFailure cancels the
 * notification and passes the error on.
 */
package com.prinevik.driver.impl;

import android.app.Activity;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.api.model.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class UpdateDownloadCallback extends RequestCallBack<File> {


    private final Activity activity;
    private final KeyValue downloadInfo;
    private final ApiListener resultCallback;

    final AppApiImpl owner;
    // Set once onLoading has told the listener the download is complete
    private boolean completed;

    UpdateDownloadCallback(AppApiImpl owner, Activity activity, KeyValue downloadInfo, ApiListener resultCallback) {
        this.owner = owner;
        this.activity = activity;
        this.downloadInfo = downloadInfo;
        this.resultCallback = resultCallback;
    }
    @Override
    public void onStart() {
        owner.notifier.showNotification(activity, downloadInfo.getValue(), 0);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // When total is -1 no percentage can be formed, so only the bytes received so far are
        // shown.
        if (total != -1) {
            // Division keeps two significant digits, rounded down, so the percentage never rounds
            // up early: 1234 of 5000 gives 0.2468, cut to 0.24, so 24%; 999 of 1000 gives 0.99, so
            // 99%.
            MathContext mathContext = new MathContext(2, RoundingMode.DOWN);
            BigDecimal currentBytes = new BigDecimal(current);
            BigDecimal totalBytes = new BigDecimal(total);
            BigDecimal hundred = new BigDecimal(100);

            int percent = currentBytes.divide(totalBytes, mathContext).multiply(hundred).intValue();
            owner.notifier.builder.setProgress(100, percent, false);
            owner.notifier.builder.setContentText(percent + "%");
            owner.notifier.notificationManager.notify(0, owner.notifier.builder.build());

            // Completion is reported as soon as the ratio reaches 1, and completed keeps onSuccess
            // from reporting it a second time.
            if (percent == 100) {
                owner.notifier.notificationManager.cancel(0);
                completed = true;
                resultCallback.onSuccess(null, null, "下载完成");
            }
        } else {
            owner.notifier.builder.setContentText("下载中:  " + current + "byte");
            owner.notifier.notificationManager.notify(0, owner.notifier.builder.build());
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        if (!completed)
            resultCallback.onSuccess(null, null, "下载完成");
        owner.notifier.builder.setContentText("下载完成");
        owner.notifier.notificationManager.notify(0, owner.notifier.builder.build());
        owner.notifier.notificationManager.cancel(0);

    }

    @Override
    public void onFailure(HttpException e, String msg) {
        owner.notifier.notificationManager.cancel(0);
        resultCallback.onFailure(e + ":\n" + msg);
    }
}
