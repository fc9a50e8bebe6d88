/*
 * Reads and writes string and boolean values in one private SharedPreferences file named "config".
 * Each call fetches that file through getPrefs.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，所有配置存放在同一个文件中
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background and returns at once, and the new value is
        // visible to getString straight away.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
