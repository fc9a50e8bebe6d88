/*
 * Measures a view with unbounded width and height and returns the height it asks for, which works
 * before layout has run.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.view.View;

public class ViewUtil {
    /**
     * 未布局的View按内容测量出的高度
     */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
