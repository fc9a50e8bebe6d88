/*
 * Draws a touched cell of the main locker grid as two concentric filled circles colored by the
 * style decorator. The outer circle uses the full cell radius and the inner one half of it. Error
 * colors are used when isError is set. A single lazily made fill paint is reused and recolored
 * between the two circles.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Canvas;
import android.graphics.Paint;

import unnamed.CellBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultLockerHitCellView implements IHitCellView {
    private final DefaultStyleDecorator styleDecorator;
    private final Lazy<Paint> paint$delegate;

    private final int getInnerColor(boolean isError) {
        return isError ? this.styleDecorator.getErrorInnerColor() : this.styleDecorator.getHitInnerColor();
    }

    private final int getOutColor(boolean isError) {
        return isError ? this.styleDecorator.getErrorOutColor() : this.styleDecorator.getHitOutColor();
    }

    private final Paint getPaint() {
        return this.paint$delegate.getValue();
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean, boolean isError) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(cellBean, "cellBean");
        int saveCount = canvas.save();
        // The outer circle is drawn first, so the inner one paints over it; swapping the order
        // would hide the inner dot. For example, radius 100 gives an outer circle of 100 and an
        // inner dot of 50.
        this.getPaint().setColor(this.getOutColor(isError));
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius(), this.getPaint());
        this.getPaint().setColor(this.getInnerColor(isError));
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius() / (float)2, this.getPaint());
        canvas.restoreToCount(saveCount);
    }

    public DefaultLockerHitCellView(DefaultStyleDecorator styleDecorator) {
        Intrinsics.checkParameterIsNotNull(styleDecorator, "styleDecorator");
        this.styleDecorator = styleDecorator;
        this.paint$delegate = LazyKt.lazy( DefaultLockerHitCellPaint.INSTANCE);
        this.getPaint().setStyle(Paint.Style.FILL);
    }

}
