// Stand-in for SpinKit (com.github.ybq.android.spinkit, not served): Style.CIRCLE, twelve dots round a
// circle, the brightest one moving round with the cycle.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleSprite extends Sprite {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawFrame(Canvas canvas, float fraction) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float dot = size / 12f;
        float radius = size / 2f - dot;
        int lead = (int) (fraction * DOTS) % DOTS;
        for (int i = 0; i < DOTS; i++) {
            int behind = (lead - i + DOTS) % DOTS;
            paint.setColor(getColor());
            // Dots fade by alpha here, whereas SpinKit's circle style grows and shrinks its dots.
            paint.setAlpha(255 - behind * 200 / DOTS);
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(b.exactCenterX() + (float) (radius * Math.sin(angle)),
                    b.exactCenterY() - (float) (radius * Math.cos(angle)), dot, paint);
        }
    }
}
