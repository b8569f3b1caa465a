// Stand-in for Tencent XG push's XGPushManager (not served by any registry): registration makes a per-process token; deliver() is the push service sending a message to the app as a broadcast.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    // kind 的取值
    public static final String KIND_TEXT = "text";
    public static final String KIND_SHOWED = "showed";
    public static final String KIND_CLICKED = "clicked";

    /**
     * Makes the token locally without contacting any server, unlike the real SDK, which registers
     * the device with the push service.
     */
    public static void registerPush(Context context, String account) {
        synchronized (XGPushConfig.class) {
            if (XGPushConfig.token == null) {
                XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
            }
        }
    }

    /** 注册后在主线程回调 onSuccess(token, 0) */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        registerPush(context, account);
        final String token = XGPushConfig.token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    /** 推送服务替身的入口：向应用自己的包发一条推送广播，由 XGPushBaseReceiver 分发 */
    public static void deliver(Context context, String kind, String title, String content, String customContent) {
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("kind", kind);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("customContent", customContent);
        context.sendBroadcast(intent);
    }
}
