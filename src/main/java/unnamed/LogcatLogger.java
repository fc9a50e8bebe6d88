package unnamed;

import android.util.Log;

/**
 * Each call goes straight to android.util.Log, and Log's return value is returned unchanged.
 */
public class LogcatLogger implements Logger {

    @Override
    public int info(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }
}
