package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.EnterAnimation;
import com.jianzhengzhihui.dangjianyun.release.R;

/**
 * Layout with enter animation<p>
 * 带有进入动画的布局<p>
 * 注意, 动画运行时会消费掉按下的touch event
 */
public class EnterAnimLayout extends FrameLayout {
    /**
     * startTime is only stored and returned here.
     */
    public long startTime = 0;
    public boolean animRunning = false;
    public boolean animEnabled = true;

    public EnterAnimLayout(Context context) {
        super(context);
        setupAnim();
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        // Index 0 is the first attribute of R.styleable.EnterAnimLayout. The two-argument
        // constructor, used by XML inflation, defaults it to true.
        animEnabled = ta.getBoolean(R.styleable.EnterAnimLayout_animEnabled, true); // 默认是播放动画
        ta.recycle();
        setupAnim();
    }

    public EnterAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        animEnabled = ta.getBoolean(R.styleable.EnterAnimLayout_animEnabled, false);  // 默认是不播放动画
        ta.recycle();
        setupAnim();
    }

    public void setupAnim() {

    }



    @Override
    public void dispatchDraw(Canvas canvas) {
        // While no animation runs, children draw the normal way.
        if (!animRunning) {
            // use normal draw
            super.dispatchDraw(canvas);
            return;
        }
        if (animEnabled || animRunning) {
            // use anim draw; no animation is ever set, so the children draw the normal way
            super.dispatchDraw(canvas);
        }
    }

    public void setAnim(EnterAnimation anim) {

    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The flag set here is read by dispatchDraw and by touch interception.
     */
    public void setmIsAnimaionRun(boolean animRunning) {
        this.animRunning = animRunning;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The first touch down while the flag is set clears it and is intercepted, so children
        // never get that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && animRunning) {
            this.animRunning = false;
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
