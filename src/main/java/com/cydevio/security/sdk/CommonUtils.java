/*
 * Turns a drawn gesture, given as a list of cells, into a token through AuthHelper, and then
 * either stores that token or checks it. getGesture fetches nine per-user ints, sends the one for
 * each cell in the order drawn, and then reads back the resulting token. The same cells in another
 * order therefore send another sequence. checkGesture passes the new token and the saved "gesture"
 * value to AuthHelper. On success it saves the new token in place of the old one.
 */
package com.cydevio.security.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydevio.security.sdk.view.GesturePoint;

import java.util.List;

import unnamed.AuthHelper;

public class CommonUtils {

    public static boolean checkGesture(List<GesturePoint.Cell> list) {
        String userId = ShareUtils.getValue("cydevio_userid");
        String gesView = ShareUtils.getValue("gesture");
        String gesture = getGesture(list);
        boolean b = AuthHelper.checkFlag(CydevioSDK.getContext(),
                userId,
                gesView,
                gesture);
        if (b) {
            ShareUtils.saveValue("gesture", gesture);
        }

        return b;
    }

    /**
     * 获取手势密码的hash_token
     */
    private static String getGesture(List<GesturePoint.Cell> list) {
        String userId = ShareUtils.getValue("cydevio_userid");
        int[] values = new int[9];
        AuthHelper.checkFlags(CydevioSDK.getContext(), userId, values, 3);

        for (GesturePoint.Cell cell : list) {
            // The index is y * 3 + x, so y = 1 and x = 2 send values[5].
            AuthHelper.sendIntCode(CydevioSDK.getContext(), values[cell.y * 3 + cell.x]);
        }

        return AuthHelper.fetchValue(CydevioSDK.getContext(), userId);
    }

    /**
     * 获取手机屏幕的宽、高、显示密度
     */
    public static DisplayMetrics getMetrics(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics;
    }

    /**
     * 设置手势密码
     */
    public static String saveGesture(List<GesturePoint.Cell> list) {
        // Overwrites any saved gesture with no check against it.
        String gesture = getGesture(list);
        ShareUtils.saveValue("gesture", gesture);
        return gesture;
    }

    public static void showToast(String msg) {
        Toast.makeText(CydevioSDK.getContext(),
                msg,
                Toast.LENGTH_SHORT).show();
    }
}
