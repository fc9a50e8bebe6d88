/*
 * Writes debug-level log lines; a null message is logged as the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * 应用日志
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
