/*
 * Reads the height from the display metrics of the given context's resources.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;

public class DevicesUtil {
    /**
     * 屏幕高度(px)
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
