/*
 * A single shared instance passes messages to the app's toast helper with the application context,
 * so callers need no Context of their own.
 */
package unnamed;

import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;

/**
 * 应用内的提示：交给 utils.ToastUtils，用应用的 Context 显示
 */
public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(String msg) {
        com.chinamobile.qt.partybuidmeeting.utils.ToastUtils.showToast(MyApplication.appContext, msg);
    }
}
