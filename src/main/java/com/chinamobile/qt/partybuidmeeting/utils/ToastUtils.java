/*
 * Shows messages through one Toast shared by all callers. Once the Toast exists, later calls only
 * replace its text and show it again, so messages do not queue up. The context and duration from
 * the first call stay with the Toast for later calls.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;

    /**
     * 显示Toast
     *
     * @param context
     *            上下文
     * @param resId
     *            字符串资源id
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
    /**
     * 显示Toast
     *
     * @param context
     *            上下文
     * @param message
     *            消息
     */
    public static void showToast(Context context, String message) {
        // After the first call, the context and duration given here are ignored, because only the
        // text changes.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }
    /**
     * 显示Toast
     *
     * @param context
     *            上下文
     * @param message
     *            消息
     * @param duration
     *            要显示多久
     */
    public static void showToast(Context context, String message, int duration) {
        // The duration takes effect only if no Toast exists yet. Otherwise the existing Toast
        // keeps its original duration.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }
    /**
     * 取消toast
     */
    public static void cancelToast() {
        // Cancel keeps the instance, so the next show reuses it.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
