/*
 * A stateless singleton supplier that DefaultLockerHitCellView hands to LazyKt.lazy. Invoking it
 * returns DefaultConfig.INSTANCE.createPaint, so the paint is made on first use.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultLockerHitCellPaint extends Lambda<Paint> implements Function0<Paint> {
    public static final DefaultLockerHitCellPaint INSTANCE;

    @Override
    public final Paint invoke() {
        return DefaultConfig.INSTANCE.createPaint();
    }

    public DefaultLockerHitCellPaint() {
        super(0);
    }

    static {
        INSTANCE = new DefaultLockerHitCellPaint();
    }
}
