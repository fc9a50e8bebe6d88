/*
 * Sizes itself once after construction: adjustHeight posts a runnable that asks
 * computeAvailableHeight for the leftover height and writes it, plus one pixel, into the layout
 * params. The XML constructor first reads targetId and removeHeight and looks up the status bar
 * height; the one-argument constructor skips that step, so all three stay 0 unless set. Setters
 * change nothing on screen until the posted runnable or another adjustHeight call runs.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.qt.partybuidmeeting.utils.AppUtil;
import com.chinamobile.qt.partybuidmeeting.utils.DevicesUtil;
import com.chinamobile.qt.partybuidmeeting.utils.ViewUtil;

import com.jianzhengzhihui.dangjianyun.release.R;

/**
 * 高度 = 屏幕高度 - 状态栏高度 - targetId对应的View的高度 - removeHeight
 */
public class MatchFrameLayout extends FrameLayout {
    public static final String TAG = MatchFrameLayout.class.getSimpleName();
    public int statusBarHeight;//状态栏高度
    public int removeHeight;//指定高度
    public int targetId;
    public int targetHeight;

    public MatchFrameLayout(Context context) {
        super(context);
        adjustHeight();
    }

    public MatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        adjustHeight();
    }

    public static int getAvailableHeight(MatchFrameLayout layout){
        return layout.computeAvailableHeight();
    }

    //计算整体高度减去状态栏高度,再减去指定的控件高度
    public final int computeAvailableHeight() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        int height = (DevicesUtil.getDeviceHeight(getContext()) - statusBarHeight);
        if (viewGroup != null) {
            // 0 is the default when no target is given, so the target step is skipped.
            if (targetId > 0) {
                View view = viewGroup.findViewById(targetId);
                if (view != null) {
                    targetHeight = view.getHeight();
                    // getHeight is 0 until the target has been laid out, so ViewUtil's measure is
                    // used instead.
                    if(targetHeight<=0){
                        targetHeight = ViewUtil.getViewHeight(view);
                    }
                    // Example: 1920 from DevicesUtil, a 60 px status bar and a 150 px target leave
                    // 1710 before removeHeight.
                    height -= targetHeight;
                }
            }
        }
        height -= removeHeight;
        return height;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchFrameLayout);
        targetId = typedArray.getResourceId(R.styleable.MatchFrameLayout_targetId, 0);
        removeHeight = typedArray.getDimensionPixelOffset(R.styleable.MatchFrameLayout_removeHeight, 0);
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
        typedArray.recycle();
    }

    public final void adjustHeight(){
        // Deferred with post so it runs after construction; getLayoutParams returns null for a
        // view no parent has given params.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = MatchFrameLayout.getAvailableHeight(MatchFrameLayout.this)+1;
                MatchFrameLayout.this.setLayoutParams(lp);
            }
        });

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sum of what was subtracted; targetHeight holds the value from the last
     * computeAvailableHeight run, and 0 before it.
     */
    public int getHeightOffset(){
        return targetHeight+statusBarHeight+removeHeight;
    }

    public void setRemoveHeight(int removeHeight) {
        this.removeHeight = removeHeight;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
