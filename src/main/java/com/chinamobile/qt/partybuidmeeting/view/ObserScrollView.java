/*
 * A ScrollView that reports scrolling through two optional listeners: ScrollViewListener gets
 * every scroll change with new and old offsets, and OnScrollChangedListener gets whether the view
 * sits at the top or bottom edge. The edge flags are worked out in onOverScrolled, or in
 * onScrollChanged on SDK levels below GINGERBREAD, and dispatchScrollState passes them on each
 * time they are recomputed.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObserScrollView extends ScrollView {
    public ObserScrollView(Context context) {
        super(context);
    }

    public ObserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The view starts at the top, so the flags start as top and not bottom.
     */
    public boolean atTop = true, atBottom = false;
    public ScrollViewListener scrollViewListener = null;

    /**
     * 定制ScrollView滑到顶部或底部的监听器
     */
    public interface OnScrollChangedListener {
        public void onScrollEdge(boolean atTop, boolean atBottom);
    }

    /**
     * 添加此方法定制ScrollView滑动时的监听器
     *
     * @param listener
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * 定制一个接口监听ScrollView滑动时的接口
     *
     */
    public interface ScrollViewListener {
        void onScrollChanged2(ObserScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public OnScrollChangedListener onScrollChangedListener;

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    /**
     * 设置ScrollView滑到顶部或底部的监听器
     *
     * @param onScrollToBottomLister
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollToBottomLister) {
        this.onScrollChangedListener = onScrollToBottomLister;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
        // android 2.2 以下的版本监听ScrollView滑动到顶部或底部的方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            if (getScrollY() == 0) {
                atTop = true;
                atBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getHeight()) {
                atTop = false;
                atBottom = true;
            } else {
                atTop = false;
                atBottom = false;
            }
            dispatchScrollState();
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // 监听Android 2.2+ ScrollView滑动到顶部和底部的方法
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        // Called on each overscroll pass, so the listener may get the same flags more than once.
        dispatchScrollState();
    }

    /**
     * 滑动到顶部或底部响应处理方法
     *
     */
    public void dispatchScrollState() {
        if (onScrollChangedListener != null)
            onScrollChangedListener.onScrollEdge(atTop, atBottom);
    }
}
