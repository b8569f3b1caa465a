// Stand-in for Tencent XG push's XGPushBaseReceiver (not served by any registry): turns a push broadcast (extra "kind": text / showed / clicked) into the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        String title = extra(intent, "title");
        String content = extra(intent, "content");
        // null when the push carries no custom content
        String customContent = intent.getStringExtra("customContent");
        if (XGPushManager.KIND_TEXT.equals(kind)) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if (XGPushManager.KIND_SHOWED.equals(kind)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
        } else if (XGPushManager.KIND_CLICKED.equals(kind)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent));
        }
    }

    // 缺少的标题和内容当作空串
    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value;
    }

    /**
     * Never called by this stub's onReceive, which only handles the text, showed and clicked
     * kinds; the real receiver also reports registration results through this callback.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
