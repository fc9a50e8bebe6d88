/*
 * Reads the status bar height from the platform's dimen resource and returns 0 when that resource
 * is not found.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（px）
     */
    public static int getStateHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
