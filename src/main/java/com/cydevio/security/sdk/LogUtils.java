/*
 * Writes non-empty messages to the Android log at info level under a fixed tag, and only while the
 * SDK debug flag is on.
 */
package com.cydevio.security.sdk;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    private static String TAG = "cydevioSdk";

    public static void info(String msg) {
        if (!CydevioSDK.getDebug()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }
}
