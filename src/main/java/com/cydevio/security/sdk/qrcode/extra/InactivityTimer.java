/*
 * Schedules finishing the activity on the main thread five minutes after onResume; onPause cancels
 * it, and each onResume starts the count again.
 */
package com.cydevio.security.sdk.qrcode.extra;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanning screen after five idle minutes in front.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        finishTask = activity::finish;
    }

    public void onResume() {
        // Removing the old task first keeps a single pending finish, so repeated resumes reset the
        // delay instead of adding more finishes.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }
}
