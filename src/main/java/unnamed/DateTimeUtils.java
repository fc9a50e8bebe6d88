/*
 * Formats a date with a caller-supplied pattern under Locale.PRC, building a new formatter on each
 * call.
 */
package unnamed;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils extends DateUtils {
    public static String formatDate(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.PRC);
        return df.format(date);
    }
}
