package com.cydevio.security.sdk.patternlocker;

import android.graphics.Paint;

import unnamed.Function0;
import unnamed.Lambda;

public final class DefaultIndicatorNormalCellPaint extends Lambda implements Function0<Paint> {
    public static final DefaultIndicatorNormalCellPaint INSTANCE;

    @Override
    public final Paint invoke() {
        return DefaultConfig.INSTANCE.createPaint();
    }

    public DefaultIndicatorNormalCellPaint() {
        super(0);
    }

    static {
        DefaultIndicatorNormalCellPaint instance = new DefaultIndicatorNormalCellPaint();
        INSTANCE = instance;
    }
}
