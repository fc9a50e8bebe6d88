package com.cydevio.security.sdk.patternlocker;

import android.graphics.Paint;

import unnamed.Function0;
import unnamed.Lambda;

public final class DefaultLockerHitCellPaint extends Lambda implements Function0<Paint> {
    public static final DefaultLockerHitCellPaint INSTANCE;

    @Override
    public final Paint invoke() {
        return DefaultConfig.INSTANCE.createPaint();
    }

    public DefaultLockerHitCellPaint() {
        super(0);
    }

    static {
        DefaultLockerHitCellPaint instance = new DefaultLockerHitCellPaint();
        INSTANCE = instance;
    }
}
