// Stand-in for xUtils' BitmapLoadCallBack: result of BitmapUtils.display, called on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    /** The bitmap is non-null with a positive size; the container is the one passed to display. */
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** The drawable is always null. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
