/*
 * A ViewPager that sizes itself after construction and can ignore swipes. adjustHeight posts a
 * runnable that takes computeAvailableHeight's result, adds one pixel and stores it as the layout
 * height. Only the XML constructor reads targetId, removeHeight and the status bar height; with
 * the one-argument constructor they stay 0. When the public swipeDisabled field is true, both
 * touch hooks return false, so the pager neither takes over nor handles drags.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.partybuidmeeting.utils.AppUtil;
import com.chinamobile.qt.partybuidmeeting.utils.DevicesUtil;
import com.chinamobile.qt.partybuidmeeting.utils.ViewUtil;

import com.jianzhengzhihui.dangjianyun.release.R;

/**
 * 高度 = 屏幕高度 - 状态栏高度 - targetId对应的View的高度 - removeHeight
 */
public class MatchViewPager extends ViewPager {
    public static final String TAG = MatchViewPager.class.getSimpleName();
    public int statusBarHeight;//状态栏高度
    public int removeHeight;//指定高度
    public int targetId;
    public int targetHeight;
    public boolean swipeDisabled=false;

    public MatchViewPager(Context context) {
        super(context);
        adjustHeight();
    }

    public MatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        adjustHeight();
    }

    public static int getAvailableHeight(MatchViewPager layout){
        return layout.computeAvailableHeight();
    }

    //计算整体高度减去状态栏高度,再减去指定的控件高度
    public final int computeAvailableHeight() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        int height = (DevicesUtil.getDeviceHeight(getContext()) - statusBarHeight);
        if (viewGroup != null) {
            // targetId 0 means no target was given; a positive id is searched for among the
            // parent's descendants.
            if (targetId > 0) {
                View view = viewGroup.findViewById(targetId);
                if (view != null) {
                    targetHeight = view.getHeight();
                    if(targetHeight<=0){
                        // A target not laid out yet reports height 0, so ViewUtil's measure stands
                        // in.
                        targetHeight = ViewUtil.getViewHeight(view);
                    }
                    height -= targetHeight;
                }
            }
        }
        // Example: device height 1280, status bar 50, target 100 and removeHeight 30 give 1100, so
        // the layout height becomes 1101.
        height -= removeHeight;
        return height;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchViewPager);
        targetId = typedArray.getResourceId(R.styleable.MatchViewPager_targetId, 0);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        removeHeight = typedArray.getDimensionPixelOffset(R.styleable.MatchViewPager_removeHeight, 0);
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
        typedArray.recycle();
    }

    public final void adjustHeight(){
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass; getLayoutParams is null for a view no parent has given
                // params.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = MatchViewPager.getAvailableHeight(MatchViewPager.this)+1;
                MatchViewPager.this.setLayoutParams(lp);
            }
        });

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getHeightOffset(){
        return targetHeight+statusBarHeight+removeHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeDisabled) {
            // Returning false lets touches pass to the pages' own children instead of starting a
            // swipe.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeDisabled) {
            // Returning false here declines the gesture, so no page drag starts.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }

    }

    public void setRemoveHeight(int removeHeight) {
        this.removeHeight = removeHeight;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
