/*
 * Reads the installed app's version name, compares dotted version strings and starts crash
 * reporting.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;

public class DeviceUtil {

    /** Bugly 应用ID */
    private static final String BUGLY_APP_ID = "";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package manager cannot find this package.
            return "";
        }
    }

    /**
     * 比较两个版本号（如 1.2.10 与 1.2.9）
     *
     * @return 大于0表示 version1 较新，小于0表示 version2 较新，0表示相同
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            // A missing part counts as 0, so 1.2 equals 1.2.0; a part that is not a number throws
            // NumberFormatException.
            int a = i < v1.length ? Integer.parseInt(v1[i].trim()) : 0;
            int b = i < v2.length ? Integer.parseInt(v2[i].trim()) : 0;
            if (a != b) {
                // The first differing part decides the result; for 1.2.10 against 1.2.9 this
                // returns 10 - 9 = 1.
                return a - b;
            }
        }
        return 0;
    }

    public static void initBuglyCrash(Context context) {
        // Passes the application context, and the final false turns off the library's debug mode.
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, false);
    }
}
