/*
 * Gives feedback for a successful scan. updatePrefs builds a one-stream sound pool on first use
 * and loads the beep. playBeepSoundAndVibrate plays the beep and vibrates for 200 ms. close
 * releases the pool, so a later updatePrefs builds a new one.
 */
package com.cydevio.security.sdk.qrcode.extra;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Vibrator;

import com.cydevio.security.sdk.R;

/**
 * A short beep and vibration when a code is read.
 */
public class BeepManager {
    private static final long VIBRATE_MILLIS = 200L;

    private final Activity activity;
    private SoundPool soundPool;
    private int beepId;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void updatePrefs() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
            // SoundPool loads sounds asynchronously, so a play made right after this may be
            // silent.
            beepId = soundPool.load(activity, R.raw.beep, 1);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        // Without a prior updatePrefs the beep is skipped, but the vibration still runs.
        if (soundPool != null) soundPool.play(beepId, 1f, 1f, 1, 0, 1f);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(VIBRATE_MILLIS);
    }

    public synchronized void close() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
