package com.cydevio.security.sdk.patternlocker;

import android.graphics.Paint;

import unnamed.Function0;
import unnamed.Lambda;

public final class DefaultIndicatorHitCellPaint extends Lambda implements Function0<Paint> {
    public static final DefaultIndicatorHitCellPaint INSTANCE;

    @Override
    public final Paint invoke() {
        return DefaultConfig.INSTANCE.createPaint();
    }

    public DefaultIndicatorHitCellPaint() {
        super(0);
    }

    static {
        DefaultIndicatorHitCellPaint instance = new DefaultIndicatorHitCellPaint();
        INSTANCE = instance;
    }
}
