/*
 * Sends an error message and its throwable to the Android log, always under the same tag.
 */
package com.sysaren.linkme.immutable.log;

import android.util.Log;

/**
 * Logging front end over android.util.Log.
 */
public class Lg {

    private static final String TAG = "LinkMe";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
