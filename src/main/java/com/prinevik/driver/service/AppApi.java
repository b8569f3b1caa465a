/*
 * Declares the app-level operations that AppApiImpl implements; every method returns nothing and
 * answers only through the ApiListener passed to it.
 */
package com.prinevik.driver.service;

import android.app.Activity;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.api.model.KeyValue;

public interface AppApi {
	
	void checkVersion(ApiListener aListener);
 
	void downloadUpdate(Activity activity, KeyValue downloadInfo, ApiListener aListener);

	/**
	 * 保存配置
	 * @param json
	 */
	void saveSetting(String json, ApiListener aListener);

	/**
	 * 获取配置
	 */
	void getSetting(ApiListener aListener);

	void getTextInfo(String subType, ApiListener aListener);
}
