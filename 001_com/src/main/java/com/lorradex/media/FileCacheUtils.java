/*
 * Finds the finished copy and the in-progress ".temp" copy of a cached item in one directory,
 * reports how many bytes are already stored, and writes chunks at given offsets. Both lookups
 * first make sure the directory path is a real directory, so any call creates it.
 */
package com.lorradex.media;

import com.lorradex.meta.Metadata;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@Metadata(value = {0, 1, 83, 59})
public class FileCacheUtils {
    // Uses the finished file's length first, then the .temp file's length, and returns 0 when
    // neither exists.
    public static long getCachedLength(String dir, String name) {
        File cacheFile = getCacheFile(dir, name);
        if (cacheFile.exists()) {
            return cacheFile.length();
        }
        File tempFile = getTempFile(dir, name);
        return tempFile.exists() ? tempFile.length() : 0;
    }
    public static File getTempFile(String dir, String name) {
        File file = new File(dir);
        // A plain file at the directory path is deleted so that mkdirs can create the directory in
        // its place.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, name + ".temp");
    }
    public static File getCacheFile(String dir, String name) {
        File file = new File(dir);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, name);
    }
    // Any failure returns false instead of throwing, for example a length larger than data.length;
    // seeking past the end and then writing grows the file.
    public static boolean writeAt(RandomAccessFile randomAccessFile, byte[] data, long position, int length) throws IOException {
        try {
            randomAccessFile.seek(position);
            randomAccessFile.write(data, 0, length);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
