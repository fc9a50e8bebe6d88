package com.chinamobile.qt.partybuidmeeting.utils;

import java.io.File;
import java.util.Locale;

import unnamed.MimeTypes;

/**
 * 根据文件后缀取MIME类型
 */
public class FileType {

    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        // Takes the text after the last dot, lowercased, so "Report.PDF" looks up "pdf".
        String type = MimeTypes.mimeTypes.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
