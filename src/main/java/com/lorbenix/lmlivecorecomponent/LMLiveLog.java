package com.lorbenix.lmlivecorecomponent;

import android.util.Log;

/**
 * The live core's log: every message goes to the Android log under one tag.
 */
public class LMLiveLog {

    public static final String TAG = LMLiveLog.class.getSimpleName();

    public static void i(String message) {
        Log.i(TAG, message == null ? "" : message);
    }

    public static void w(String message) {
        Log.w(TAG, message == null ? "" : message);
    }

    public static void e(String message) {
        Log.e(TAG, message == null ? "" : message);
    }
}
