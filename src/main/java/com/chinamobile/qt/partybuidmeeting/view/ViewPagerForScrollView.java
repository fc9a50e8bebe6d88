/*
 * A ViewPager that takes its height from the measured height of the view stored for the current
 * page, and whose swiping can be switched off. Callers fill pageViews, keep pageIndex on the shown
 * page and request a new layout, so that onMeasure picks up the new height. setNoScroll makes both
 * touch hooks refuse events.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewPagerForScrollView extends ViewPager {

    //当前显示页面的索引
    public int pageIndex;
    //设定的ViewPager高度，等于当前页面的View的高度
    public int measuredHeight = 0;
    /**
     * Page views keyed by page number. onMeasure looks up the key equal to pageIndex, so the keys
     * need to match pager positions.
     */
    public HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();

    //是否禁止滚动
    public boolean noScroll = false;

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch with the children, and onTouchEvent also refuses it, so
        // no swipe can change the page.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The guard compares the entry count with pageIndex. When it fails, the height from the
        // previous pass is kept, and before any pass that height is 0. With 3 entries and
        // pageIndex 2, the view under key 2 is measured.
        if (pageViews.size() > pageIndex) {
            View view = pageViews.get(pageIndex);
            // An UNSPECIFIED height spec lets the page report its full content height without a
            // limit.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x,int y){
        super.scrollTo(x,y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
