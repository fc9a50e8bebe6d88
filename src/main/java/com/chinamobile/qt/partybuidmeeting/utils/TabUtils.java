/*
 * Chooses a TabLayout's mode by comparing the summed natural widths of its children with the
 * screen width in pixels. It uses fixed mode when they fit and scrollable mode when they do not.
 * It also provides the screen width, read from the application context, and the root view of an
 * activity's content.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;

public class TabUtils {

    private static int calculateTabWidth(TabLayout tab) {

        int tabWidth = 0;
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its unconstrained
            // natural width.
            child.measure(0, 0);
            tabWidth += child.getMeasuredWidth();
        }
        return tabWidth;
    }

    /**
     * 设置Tabl标签
     */
    public static void dynamicSetTabLayoutMode(TabLayout tab) {

        int tabWidth = calculateTabWidth(tab);

        int screenWidth = getScreenWith();

        // Equal widths count as fitting: tabs totalling 1080 px on a 1080 px screen stay fixed.
        if (tabWidth <= screenWidth) {

            tab.setTabMode(TabLayout.MODE_FIXED);

        } else {

            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWith() {
        // MyApplication.appContext must already be set, or this throws.
        Resources resources = MyApplication.appContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static View getRootView(Activity context) {
        // android.R.id.content is the frame that holds the layout passed to setContentView. Its
        // first child is that layout's root.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

}
