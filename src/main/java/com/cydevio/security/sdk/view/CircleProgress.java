/*
 * Draws a square countdown ring. The arc in progressPaint grows clockwise from the top by precent
 * degrees, and the rest of the circle is drawn in bgPaint. startAnimator drives precent from 0 to
 * 360 over the seconds still left, redrawing on each frame and reporting every new whole second
 * through the callback; onEndListener fires when the run ends on its own. stopAnimator detaches
 * the listeners, cancels the run and resets the ring to empty.
 */
package com.cydevio.security.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cydevio.security.sdk.R;

public class CircleProgress extends View {
    private RectF mRectF = new RectF();
    private float progressWidth = 0F;
    /**
     * The stroke width plus this offset insets the arc from the view's edges, so the thick round
     * stroke is not clipped.
     */
    private int offset = 12;
    /**
     * Sweep angle in degrees, from 0 to 360, written by the animator and read by onDraw.
     */
    private float precent = 0F;
    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();
    private int viewWidth;
    /**
     * Whole seconds elapsed in the current run, used to spot when a new second begins.
     */
    private int mCurrentTime = 0;
    private ValueAnimator animator = null;

    public int getCurrntTime() {
        return mCurrentTime;
    }


    public CircleProgress(Context context, AttributeSet attr) {
        super(context, attr);
        progressWidth = 15f;
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(getResources().getColor(R.color.theme_color));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.theme_color2));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(9);

        // 使用软件层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 270 degrees is the top of the circle. With precent at 90, the progress arc spans 270 to
        // 360 and the background arc covers the remaining 270 degrees.
        canvas.drawArc(mRectF, 270, precent, false, progressPaint);
        canvas.drawArc(mRectF, 270 + precent, 360 - precent, false, bgPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored, so the view is always width by width; at a width of 300 the
        // arc's box runs from 27 to 273 on both axes.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mRectF.left = progressWidth + offset;
        mRectF.top = progressWidth + offset;
        mRectF.right = viewWidth - progressWidth - offset;
        mRectF.bottom = viewWidth - progressWidth - offset;
        setMeasuredDimension(viewWidth, viewWidth);
    }

    public interface OnprogressCallBack{
        void onEndListener();
        void onUpdateListener(int time);
    }

    public void startAnimator(final int totalTime,final int time,final OnprogressCallBack onprogressCallBack) {
        // A countdown still running is dropped, so only the new one updates the ring and ends it
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 360);
        // The duration is in milliseconds for the seconds still left; for totalTime 30 and time 10
        // that is 20000 ms.
        animator.setDuration((totalTime - time) * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                precent = Float.parseFloat(animation.getAnimatedValue().toString());
                int  currentSecond = (int) (animation.getCurrentPlayTime() / 1000);
                // The callback fires only when the whole second changes. At 3.2 s into that
                // 20-second run it reports 30 - 10 - 3 = 17; second 0 is never reported, because
                // mCurrentTime already starts at 0.
                if (mCurrentTime != currentSecond) {
                    onprogressCallBack.onUpdateListener(totalTime - time - currentSecond);
                }
                mCurrentTime = currentSecond;
                // postInvalidate schedules a redraw that picks up the new precent.
                postInvalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This fires only when a run ends on its own, since stopAnimator removes this
                // listener before cancelling.
                onprogressCallBack.onEndListener();
            }
        });
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            // cancel() also triggers onAnimationEnd, so the listeners go first: a stopped ring
            // starts no new fetch.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            // Resetting both values draws an empty ring and makes the next run count its seconds
            // from 0 again.
            precent = 0;
            mCurrentTime = 0;
            postInvalidate();
        }
    }

}
