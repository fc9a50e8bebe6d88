// Stand-in for zxing-lite 1.x (com.king.zxing) ViewfinderView: the dimmed frame drawn over the camera preview.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float frameRatio = 0.625f;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setFrameRatio(float ratio) {
        frameRatio = ratio;
        invalidate();
    }

    /**
     * Draws only the mask and a green border in fixed colours, whereas the library's view also
     * draws corners and a moving scan line, with colours taken from attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int size = (int) (Math.min(w, h) * frameRatio);
        int left = (w - size) / 2, top = (h - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + size, w, h, paint);
        canvas.drawRect(0, top, left, top + size, paint);
        canvas.drawRect(left + size, top, w, top + size, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + size, top + size, paint);
    }
}
