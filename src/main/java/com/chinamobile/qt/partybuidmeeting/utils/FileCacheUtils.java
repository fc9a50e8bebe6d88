package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal cache folder.
 */
public class FileCacheUtils {

    /**
     * Deletes everything inside getCacheDir(); the folder itself stays.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * The size of a file or folder (all files under it), as "0K", "12.5K", "1.2MB" or "1.02GB".
     */
    public static String getCacheSize(File file) throws Exception {
        return formatSize(sizeOf(file));
    }

    private static long sizeOf(File file) {
        // A non-directory reports length(), which is 0 for a file that does not exist.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles() returns null when the folder cannot be read; such a folder counts as 0.
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete() removes only empty folders; a
            // failed delete is ignored.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        // Under 1024 bytes shows 0K; 1536 bytes shows 1.5K. Locale.US keeps a dot as the decimal
        // sign.
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.1fK", kb);
        if (kb < 1024 * 1024) return String.format(Locale.US, "%.1fMB", kb / 1024);
        return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
    }
}
