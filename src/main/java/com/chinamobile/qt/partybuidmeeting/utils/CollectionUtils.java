/*
 * Null-safe emptiness test: a null Collection counts as empty, just like one with no elements.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection c) {
        if (c == null || c.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
