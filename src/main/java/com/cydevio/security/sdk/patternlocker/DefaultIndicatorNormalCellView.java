/*
 * Draws an untouched cell of the indicator grid as a filled circle in the decorator's normal
 * color, at the cell's centre and full radius. One lazily made paint is reused for every draw, and
 * only its color changes each time.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Canvas;
import android.graphics.Paint;

import unnamed.CellBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultIndicatorNormalCellView implements INormalCellView {
    private final DefaultStyleDecorator styleDecorator;
    private final Lazy<Paint> paint$delegate;

    private Paint getPaint() {
        return this.paint$delegate.getValue();
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(cellBean, "cellBean");
        int saveCount = canvas.save();
        this.getPaint().setColor(this.styleDecorator.getNormalColor());
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius(), this.getPaint());
        canvas.restoreToCount(saveCount);
    }

    public DefaultIndicatorNormalCellView(DefaultStyleDecorator styleDecorator) {
        Intrinsics.checkParameterIsNotNull(styleDecorator, "styleDecorator");
        this.styleDecorator = styleDecorator;
        this.paint$delegate = LazyKt.lazy( DefaultIndicatorNormalCellPaint.INSTANCE);
        // Calling getPaint here creates the paint at construction rather than at the first draw,
        // so the fill style is already set when drawing starts.
        this.getPaint().setStyle(Paint.Style.FILL);
    }

    
    public final DefaultStyleDecorator getStyleDecorator() {
        return this.styleDecorator;
    }
}
