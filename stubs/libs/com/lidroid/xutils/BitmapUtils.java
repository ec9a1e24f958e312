// Stand-in for xUtils' BitmapUtils: loads images (http/https, "assets/...", file paths) on a worker thread, hands them over on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** Decoded bitmaps by uri, shared by all instances, up to 1/8 of the heap. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final Context context;
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    /** Latest display call per view: an older result for the same view is dropped. */
    private final Map<View, Object> latest = Collections.synchronizedMap(new WeakHashMap<View, Object>());
    private volatile Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** Sets the bitmap on an ImageView (as background on other views); nothing on failure. */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** Calls only the callback: onLoadCompleted or onLoadFailed, on the main thread. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final Object token = new Object();
        latest.put(container, token);
        HttpUtils.async(() -> {
            Bitmap bitmap = uri == null ? null : CACHE.get(uri);
            BitmapLoadFrom from = BitmapLoadFrom.MEMORY_CACHE;
            if (bitmap == null) {
                from = BitmapLoadFrom.URI;
                try {
                    bitmap = load(uri);
                } catch (Throwable e) {
                    LogUtils.i("image load failed: " + uri, e);
                }
                if (bitmap != null) CACHE.put(uri, bitmap);
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom source = from;
            HttpUtils.post(() -> deliver(container, uri, result, source, callBack, token));
        });
    }

    private <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
            BitmapLoadCallBack<T> callBack, Object token) {
        if (latest.get(container) != token) return;
        latest.remove(container);
        if (callBack != null) {
            if (bitmap != null) callBack.onLoadCompleted(container, uri, bitmap, displayConfig, from);
            else callBack.onLoadFailed(container, uri, null);
        } else if (bitmap != null) {
            if (container instanceof ImageView) ((ImageView) container).setImageBitmap(bitmap);
            else container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** Reads and decodes the image; null when absent or not decodable. */
    private Bitmap load(String uri) throws IOException {
        // In this stub, images are read from the source each time they miss the shared memory
        // cache and are decoded at full size, unlike xUtils' BitmapUtils, which also keeps a disk
        // cache and scales images down to a maximum size.
        if (uri == null || uri.isEmpty()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = HttpUtils.connect(uri, "GET", null);
            try {
                HttpUtils.copy(conn.getInputStream(), out, 0, null, null);
            } finally {
                conn.disconnect();
            }
        } else {
            InputStream in = uri.startsWith("assets/") ? context.getAssets().open(uri.substring("assets/".length()))
                    : new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
            HttpUtils.copy(in, out, 0, null, null);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 ? bitmap : null;
    }
}
