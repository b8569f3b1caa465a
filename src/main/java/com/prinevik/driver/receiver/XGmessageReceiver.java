/*
 * Handles callbacks from the Tencent XG push service and turns order-related pushes into app
 * updates. When a shown or clicked notification's custom content contains "orderid", the Main
 * activity is started if the app is in the background. Otherwise an OnOrderRefresh event is posted
 * on the default EventBus and a toast appears. Pass-through text messages always post the refresh
 * and show a toast, and the register, unregister and tag callbacks do nothing.
 */
package com.prinevik.driver.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prinevik.driver.activity.Main;
import com.prinevik.driver.eventbus.OnOrderRefresh;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.widget.CustomToast;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class XGmessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// The push SDK may deliver null arguments, so this returns before any of them is
		// dereferenced.
		if (context == null || message == null) {
			return;
		}

		// This is a plain substring test on the raw custom content, so "orderid" anywhere in the
		// JSON text, as a key or as a value, counts.
		if (message.getCustomContent() != null && message.getCustomContent().contains("orderid")) {
			if (AppUtils.isAppInBackground(context)) {
				// NEW_TASK is needed because the context here is a receiver context, not an
				// activity.
				context.startActivity(new Intent(context, Main.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}else{
				EventBus.getDefault().post(new OnOrderRefresh());
				CustomToast.makeText(context, "有一条新订单", Toast.LENGTH_SHORT)
						.show();
			}
		}

		if (message.getActionType() != 1L) {
			message.getActionType();
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			// A malformed payload throws JSONException, which is only printed, so the callback
			// still returns normally.
			try {
				JSONObject json = new JSONObject(customContent);
				if (!json.isNull("key")) {
					json.getString("key");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		if (context == null || message == null) {
			return;
		}
		// The event is posted before the orderid test, so every shown notification refreshes
		// orders. The click path refreshes only in the foreground branch.
		EventBus.getDefault().post(new OnOrderRefresh());
		if (message.getCustomContent() != null && message.getCustomContent().contains("orderid")) {
			if (AppUtils.isAppInBackground(context)) {
				context.startActivity(new Intent(context, Main.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			}else{
				CustomToast.makeText(context, "有新动态啦", Toast.LENGTH_SHORT)
			    .show();
			}
		}
		
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result) {
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		
			// Unlike the notification callbacks, this makes no null check and no content test.
			EventBus.getDefault().post(new OnOrderRefresh());
			CustomToast.makeText(context, "有新动态啦", Toast.LENGTH_SHORT)
		    .show();
	
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
	}
}
