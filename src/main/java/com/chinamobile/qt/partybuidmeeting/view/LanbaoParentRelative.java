/*
 * A RelativeLayout that also carries an int order and a boolean display flag; neither value
 * changes how it measures, lays out or draws.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LanbaoParentRelative extends RelativeLayout{
    /**
     * Both fields start as 0 and false until their setters run.
     */
    public int order;
    public boolean display;
    public LanbaoParentRelative(Context context) {
        super(context);
    }

    public LanbaoParentRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanbaoParentRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOrder() {
        return order;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
