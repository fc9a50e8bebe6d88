/*
 * A stateless singleton supplier that DefaultIndicatorHitCellView hands to LazyKt.lazy. Invoking
 * it returns the result of DefaultConfig.INSTANCE.createPaint, so the view gets its paint on first
 * use.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultIndicatorHitCellPaint extends Lambda<Paint> implements Function0<Paint> {
    public static final DefaultIndicatorHitCellPaint INSTANCE;

    @Override
    public final Paint invoke() {
        return DefaultConfig.INSTANCE.createPaint();
    }

    public DefaultIndicatorHitCellPaint() {
        super(0);
    }

    static {
        INSTANCE = new DefaultIndicatorHitCellPaint();
    }
}
