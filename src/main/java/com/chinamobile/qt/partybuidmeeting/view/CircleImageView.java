/*
 * Draws a BitmapDrawable clipped to a circle by filling a circle with a bitmap shader, while any
 * other drawable, or none, is drawn the normal ImageView way. onMeasure caches the size and radius
 * that createShader and onDraw rely on, so both see zeros before the first measure.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

    public Paint       paint;
    public float        viewWidth;
    public float        viewHeight;
    public float        radius;
    public Matrix      matrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    public final BitmapShader createShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null)
            return null;//不管
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the view on both axes: a 100x400 bitmap in a
        // 200x200 view scales by max(2, 0.5) = 2 to 200x800. No translation is set, so the excess
        // hangs off the bottom or right rather than being split between both sides.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapShader shader = createShader((BitmapDrawable) drawable);
            // A drawable without a bitmap leaves the image undrawn.
            if (shader == null)
                return;
            paint.setShader(shader);
            // A new shader is built on every draw, so a changed image or size is picked up.
            float cX = viewWidth / 2;
            float cY = viewHeight / 2;
            canvas.drawCircle(cX, cY, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The shorter side sets the radius, so the circle fits a non-square view.
        radius = Math.min(viewWidth, viewHeight) / 2;
    }
}
