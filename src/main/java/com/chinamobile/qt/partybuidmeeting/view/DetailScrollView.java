/*
 * Changes only touch interception on top of ObserScrollView. Each constructor reads touchSlop from
 * ViewConfiguration. When interception is off, the Expandable listener decides whether a downward
 * drag is taken from the child.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.Expandable;

/**
 * 详情页外层滚动视图：拦截开启时照常滚动；关闭时只在内层列表已到顶部、手指向下拖动时拦截，
 * 让外层滚回，其余交给内层列表。
 */
public class DetailScrollView extends ObserScrollView {
    public boolean interceptTouch = true;
    public Expandable detailScrollStateListener;
    public float downY;
    public int touchSlop;

    public DetailScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setDetailScrollStateListener(Expandable listener) {
        this.detailScrollStateListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        // The down event still goes to super to keep the parent's own drag tracking in step, and
        // returning false lets the child receive the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            super.onInterceptTouchEvent(ev);
            return false;
        }
        // Only a move more than touchSlop below the down point counts. With a slop of 16 px, a
        // drag from y=100 to y=120 is intercepted only if isExpanded() is true, and without a
        // listener it stays with the child. Upward moves are never taken.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            return detailScrollStateListener != null && detailScrollStateListener.isExpanded();
        }
        return false;
    }
}
