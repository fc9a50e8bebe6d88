/*
 * Reads an input stream to its end in 1024-byte chunks, decodes the bytes with the platform
 * default charset and closes the input stream after a normal read.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String streamToStr(InputStream in) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] b = new byte[1024];

        int len;

        while ((len = in.read(b)) != -1) {

            bos.write(b, 0, len);
        }
        String result = bos.toString();

        in.close();

        bos.close();

        return result;

    }
}
