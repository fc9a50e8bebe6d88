/*
 * Reads the system status bar height in pixels.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;

public class AppUtil {
    /**
     * 状态栏高度(px)，取系统的status_bar_height
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, and the method then
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
