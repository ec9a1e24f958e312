// Stand-in for xUtils' LogUtils: writes to android.util.Log under one tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** tr may be null. */
    public static void i(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }
}
