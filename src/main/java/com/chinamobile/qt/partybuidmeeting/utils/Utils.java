/*
 * Provides small helpers: a global click throttle, a null-to-empty guard and a trimmer for
 * date-time strings.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {
    // 两次点击间隔不能少于1000ms
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Every caller shares this value, so a click accepted on one button blocks clicks on any other
     * button for 1000 ms. It starts at 0, so the first click passes.
     */
    public static long lastClickTime;

    /**
     * 防止快速重复点击：距上次被接受的点击不少于1000ms时返回true并记下本次时间
     */
    public static boolean isNotFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    public static String checkString(String str) {
        return str == null ? "" : str;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd"；解析不了时原样返回
     */
    public static String stringToDate(String time) {
        try {
            // A null time makes parse throw a NullPointerException, which is caught below, so null
            // comes back. Text after the seconds is ignored.
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(from.parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
