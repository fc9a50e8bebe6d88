/*
 * Appends debug text to a fixed text file at the root of external storage. Each write adds a
 * header with packageName and a fixed version string, followed by the content. Nothing happens
 * when the debug flag is off or storage is not mounted, and errors are printed rather than thrown.
 */
package com.cydevio.security.sdk;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * Written into every header; it stays empty until assigned.
     */
    public static String packageName = "";

    private static File createFile() {
        File log = new File(Environment.getExternalStorageDirectory(),
                "加密参数" + ".txt");
        // 创建文件
        if (!log.exists()) {
            try {
                // A failed creation is only printed; the File is returned either way.
                log.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return log;
    }

    public static void write(String content) {
        if (!CydevioSDK.getDebug()) {
            return;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            simpleDateFormat.format(new Date());

            String string = "\n " + "包名：" + packageName + "==版本号：" + "1.0" + "\n" + content;
            // 判断是否挂载了SD卡
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = createFile();
                // 打开文件
                RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
                try {
                    // 将记录指针移动到文件最后
                    randomFile.seek(file.length());
                    randomFile.write(string.getBytes());
                } finally {
                    // Closing in finally releases the file even when the write throws.
                    randomFile.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
