/*
 * Returns a file's size in bytes from Os.stat, or 0 when the file does not exist or any exception
 * occurs, in which case the exception is logged.
 */
package app.push.proto;

import android.system.Os;
import android.system.StructStat;

import logging.LogUtil;

import java.io.File;

public abstract class FileSizeUtil {
    /**
     * 获取指定文件大小
     */
    public static long getFileSize(String fileName) {
        long size = 0;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                StructStat stat = Os.stat(fileName);
                size = stat.st_size;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return size;
    }
}
