/*
 * Sends app-level requests (version check, saving and fetching settings, text info) and downloads
 * an update file. Each request method fills the inherited paramBuilder and requestParams and hands
 * them to BaseApi.execute, which reports back through the caller's ApiListener. downloadUpdate
 * instead runs an HttpUtils download, and UpdateDownloadCallback shows its progress through this
 * object's notifier field.
 */
package com.prinevik.driver.impl;

import android.app.Activity;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.api.model.KeyValue;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.notify.NotificationHelper;
import com.prinevik.driver.service.AppApi;
import com.prinevik.driver.update.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AppApiImpl extends BaseApi implements AppApi {

    /**
     * Created anew by each downloadUpdate call and read by UpdateDownloadCallback through its
     * owner reference, so it must be set before the download starts.
     */
    NotificationHelper notifier;
    UpdateManager uiHelper;

    @Override
    public void checkVersion(ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.VERSION);
        // The subtype and platform values are fixed codes sent with every version check.
        requestParams.addBodyParameter("subtype", "2");
        requestParams.addBodyParameter("platform", "1");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void downloadUpdate(Activity activity, KeyValue downloadInfo, ApiListener aListener) {
        HttpUtils http = new HttpUtils();

        // Assigned before http.download so that the callback's onStart finds a notifier to show.
        notifier = new NotificationHelper();

        // 下载文件地址, 本地存储路径, 是否继续下载, 是否根据响应头确定文件名称, 回调
        http.download(downloadInfo.getKey(), downloadInfo.getType(),
                true, true, new UpdateDownloadCallback(this, activity, downloadInfo, aListener));
    }

    @Override
    public void saveSetting(String json, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", "setting");
        // The settings go up as one JSON string in a single body field.
        requestParams.addBodyParameter("setting", json);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getSetting( ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", "getsetting");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getTextInfo(String subType, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.TEXT_INFO);
        requestParams.addBodyParameter("subtype", subType);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }
}
