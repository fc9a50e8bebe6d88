/*
 * Holds the pattern locker's default constants and a Paint factory. INSTANCE is the only object,
 * because the constructor is private.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Defaults of the pattern locker: colours, line width and how long a finished pattern stays shown.
 */
public final class DefaultConfig {
    public static final DefaultConfig INSTANCE = new DefaultConfig();

    public static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    public static final int HIT_COLOR = Color.parseColor("#2F6BFF");
    public static final int HIT_INNER_COLOR = Color.parseColor("#FFFFFF");
    public static final int ERROR_COLOR = Color.parseColor("#F76260");
    public static final float LINE_WIDTH_DP = 2f;
    public static final long FREEZE_MILLIS = 1000L;

    private DefaultConfig() {
    }

    /**
     * Each call returns a new anti-aliased, dithered Paint, so a caller can change its style or
     * colour without affecting anyone else.
     */
    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        return paint;
    }
}
