// Stand-in for Bugly's crash reporting (com.tencent.bugly.crashreport, a crash-report service; plain):
// it reports nothing to a service; an uncaught exception is written to the log and to
// files/crash/<time>.txt, then handed on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {
    private static boolean started;

    public static synchronized void initCrashReport(Context context, final String appId, boolean isDebug) {
        if (started) return;
        started = true;
        final File dir = new File(context.getApplicationContext().getFilesDir(), "crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("CrashReport", appId + " crash in " + thread.getName(), e);
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                    e.printStackTrace(out);
                } catch (Exception ignored) {
                }
                if (previous != null) previous.uncaughtException(thread, e);
            }
        });
    }
}
