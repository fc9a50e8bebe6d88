/*
 * Stand-in for Bugly's CrashReport (a crash-report service, not served here): a plain stand-in that
 * keeps the call and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Empty in this stub; Bugly's own call starts crash reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
