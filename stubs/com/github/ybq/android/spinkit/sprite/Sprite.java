// Stand-in for SpinKit (com.github.ybq.android.spinkit, not served): an animated spinner drawable.
// It runs one endless 0..1 cycle and redraws with the cycle's fraction.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int color = 0xFFDB2315;

    protected Sprite() {
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
    }

    /** Draws the frame for the fraction 0..1 of the cycle. */
    protected abstract void drawFrame(Canvas canvas, float fraction);

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, (Float) animator.getAnimatedValue());
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * The alpha is ignored in this stub, whereas SpinKit's Sprite keeps it for drawing.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
