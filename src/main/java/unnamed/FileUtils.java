/*
 * Deletes a directory tree recursively and reports whether every deletion succeeded.
 */
package unnamed;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的全部内容；deleteSelf 为 true 时连同目录本身一起删除
     */
    public static boolean deleteDir(String dirPath, boolean deleteSelf) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // &= keeps the loop running after a failure, so as much as possible is deleted
                // while the failure is still returned.
                ok &= file.isDirectory() ? deleteDir(file.getPath(), true) : file.delete();
            }
        }
        // A non-directory path returns false at once; with deleteSelf true, a leftover file makes
        // dir.delete fail too, so false is returned.
        return deleteSelf ? dir.delete() && ok : ok;
    }
}
