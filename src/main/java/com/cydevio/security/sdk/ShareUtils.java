/*
 * Wraps one private SharedPreferences file that holds the SDK's key-value state. String values
 * pass through AuthHelper.fetchInfo on save and AuthHelper.fetchText on read, while longs are
 * stored and read unchanged. The gesture error count is stored as such a string but read with its
 * own checks, so that an absent value gives 0.
 */
package com.cydevio.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.AuthHelper;

/**
 * Every method reads CydevioSDK.getContext(), so CydevioSDK.init must run before any of them.
 */
public class ShareUtils {
    private static final String SHARE_NAME = "share_cydevio_sdk";
    public static final String ACTIVE_MODE = "cydevio_activemode";
    public static final String USERID_KEY = "cydevio_userid";
    public static final String DELAY_TIME = "cydevio_delay_time";
    public static final String REFRESH_TOKEN = "cydevio_refreshtoken";
    // 记录保护类型
    public static final String PROTECT_TYPE="protect_type";
    // 手势错误次数
    public static final String SHARED_GESTURE_ERROR_COUNT = "app_gesture_error_count";
    // 存储手势密码key
    public static final String SHARED_GESTURE = "gesture";
    // 存储指纹key
    public static final String SHARED_FINGERPRINT_ID = "fingerprint_id";

    public static void saveValue(String key, String value) {
        SharedPreferences.Editor editor = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        // Strings are stored transformed, so read them back only through getValue or another
        // fetchText call.
        editor.putString(key, AuthHelper.fetchInfo(CydevioSDK.getContext(), value));
        editor.apply();
    }

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        SharedPreferences sp = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the key is missing.
        return sp.getLong(key, 0);
    }

    public static String getValue(String key) {
        SharedPreferences sp = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return AuthHelper.fetchText(CydevioSDK.getContext(), value);
    }

    /**
     * Removes the raw entry without any AuthHelper call.
     */
    public static void removeValue(String key) {
        SharedPreferences.Editor editor = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static int getGestureErrorCount() {
        // Reads the raw value first, so a missing count returns 0 before fetchText is called.
        String error_count = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(SHARED_GESTURE_ERROR_COUNT, "");
        if (TextUtils.isEmpty(error_count))
            return 0;
        String count = AuthHelper.fetchText(CydevioSDK.getContext(), error_count);
        if (TextUtils.isEmpty(count))
            return 0;

        // A count that does not parse as a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(count);
    }
}
