/*
 * Gives the content view's first child bottom padding equal to the keyboard height on every layout
 * pass, and removes it when the keyboard hides.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时，按键盘高度给内容区域留出底部空间，输入框不被遮挡。
 */
public class AndroidkeyboardHeight {

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int rootHeight = child.getRootView().getHeight();
            int keyboardHeight = rootHeight - r.bottom;
            // A gap over a quarter of the root height counts as the keyboard: a 2000 px root with
            // r.bottom at 1200 gives 800, so the padding is 800, while a 100 px gap gives 0.
            int bottom = keyboardHeight > rootHeight / 4 ? keyboardHeight : 0;
            // A padding change causes another layout pass, and skipping equal values stops that
            // from repeating.
            if (child.getPaddingBottom() != bottom) {
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottom);
            }
        });
    }
}
