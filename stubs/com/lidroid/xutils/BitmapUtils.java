// Stand-in for xUtils 2's BitmapUtils (not served by any registry): loads an image (http(s) URL or local file) off the main thread and shows it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    /** The last url asked for each view (main thread only): a reused list view shows only its latest image. */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    public BitmapUtils(Context context) {
    }

    /**
     * There is no memory or disk cache here, so each call loads the image again, unlike xUtils'
     * BitmapUtils, which caches.
     */
    public void display(ImageView view, String url) {
        wanted.put(view, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(() -> {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                main.post(() -> {
                    if (url.equals(wanted.get(view))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** null when it cannot be read: the view keeps what it shows. */
    private static Bitmap load(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
