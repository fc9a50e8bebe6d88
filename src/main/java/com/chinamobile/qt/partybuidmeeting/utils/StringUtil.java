/*
 * Provides two null-safe emptiness checks: isSpace treats " " as empty, while isEmpty does not.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

public class StringUtil {

    /** null或长度为0 */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** null或全为空白字符 */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
