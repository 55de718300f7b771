package com.evlarix.xbox.dynamic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Download and cache helpers that report through Callback with one of the codes below.
 */
public class FileUtil {

    /**
     * type is 0 on success with the result as data. On failure it is a nonzero code with a message
     * string.
     */
    public interface Callback<T> {
        void onResult(int type, T data);
    }

    public static final int DOWNLOAD_FAILED_CODE1 = 1;
    public static final int DOWNLOAD_FAILED_CODE2 = 2;
    public static final int DOWNLOAD_FAILED_CODE3 = 3;
    public static final int FILE_EXIST_CODE = -1;
    public static final int DOWNLOAD_SUCCESS_CODE = 0;

    /**
     * Creates missing parent directories, then overwrites any existing content. file must have a
     * parent path.
     */
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            parent.mkdirs();
            file.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Returns the MD5 digest Base64-encoded with flags 0. The 16 digest bytes become 24 characters
     * plus a trailing newline, and the alphabet includes '+' and '/'.
     */
    public static String md5Encode(String url) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            return Base64.encodeToString(messageDigest.digest(), 0);
        } catch (NoSuchAlgorithmException ignore) {
            return "";
        }
    }

    /**
     * Saves to cacheDir/tmp/name. Returns null after calling back when the file already exists or
     * an exception occurs. A non-200 response is handled like an exception. From the existence
     * check on, callback must be non-null.
     */
    public static File downloadFile(Context context, String url, String name, Callback callback) {
        if (context == null && callback != null) {
            callback.onResult(DOWNLOAD_FAILED_CODE2, "上下文为空！");
            return null;
        }
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onResult(DOWNLOAD_FAILED_CODE1, "下载链接为空！");
            return null;
        }
        File file = new File(context.getCacheDir() + "/tmp" + File.separator + name);
        if (file.exists() && file.isFile()) {
            callback.onResult(FILE_EXIST_CODE, "文件已经存在！");
            return null;
        }
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.connect();
            int code = conn.getResponseCode();
            // The whole body is buffered in memory before writeBytes() stores it.
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                File parent = file.getParentFile();
                parent.mkdirs();
                file.createNewFile();
                ByteArrayOutputStream byteArrayOut;
                byteArrayOut = new ByteArrayOutputStream();
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = in.read(buf)) != -1) {
                        byteArrayOut.write(buf, 0, len);
                    }

                    writeBytes(byteArrayOut.toByteArray(), file);

                in.close();
            } else {
                throw new IOException("HTTP " + code);
            }
        } catch (Throwable e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    throw new RuntimeException(e1);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Removes a partly written file so a later call does not take it as already existing.
            file.delete();
            callback.onResult(DOWNLOAD_FAILED_CODE3, "error:" + e.getMessage());
            return null;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        conn.disconnect();
        return file;
    }

    /**
     * Copies the whole file into memory and returns a ByteArrayInputStream, so no file handle
     * stays open. Returns null when the file is missing or reading fails.
     */
    public static InputStream decodeFileData(File file) {
        if (file != null && file.exists() && file.isFile()) {
            InputStream in = null;
            Throwable t = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int len;
                byte[] buf = new byte[1024];
                ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                while ((len = fileInputStream.read(buf)) != -1) {
                    byteArrayOut.write(buf, 0, len);
                }
                in = new ByteArrayInputStream(byteArrayOut.toByteArray());
            } catch (Throwable e) {
                t = e;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            if (t != null) {
                return null;
            }
            return in;
        }
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the intrinsic size. Bitmap.createBitmap throws for a size of 0 or less, as with
        // drawables reporting -1. ARGB_8888 is used unless the drawable is opaque.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawableFromBytes(Context context, byte[] emoticonBytes) {
        InputStream is = new ByteArrayInputStream(emoticonBytes);
        return Drawable.createFromStream(is, "img");
    }

    public static File getFileFromBytes(Context context, byte[] emoticonBytes) {
        // Always writes the same cacheDir/tmp/tmp path, so each call overwrites the last. The tmp
        // directory must already exist. Returns null on failure.
        File file = new File(context.getCacheDir() + "/tmp" + File.separator + "tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(emoticonBytes);
            return file;
        } catch (Exception ignore) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * 返回Bitmap
     */
    public static void loadBitmap(Context context, String url, Callback callback) {
        // Caches under cacheDir/files, named by md5Encode(url). A missing entry is downloaded to
        // tmp and then moved into place.
        String tag = md5Encode(url);
        File file = new File(context.getCacheDir() + "/files" + File.separator + tag);
        if (!file.exists() || !file.isFile()) {
            File tmpFile = downloadFile(context, url, tag, callback);
            if (tmpFile == null) {
                return;
            }
            File parent = file.getParentFile();
            parent.mkdirs();
            tmpFile.renameTo(file);
            // Removes the tmp copy if renameTo() failed. After a successful rename it finds
            // nothing to delete.
            tmpFile.delete();
        }
        InputStream in = decodeFileData(file);
        Drawable drawable = Drawable.createFromStream(in, tag);
        if (drawable == null) {
            callback.onResult(DOWNLOAD_FAILED_CODE3, "error:decode failed");
            return;
        }
        callback.onResult(DOWNLOAD_SUCCESS_CODE, drawableToBitmap(drawable));
    }

    /**
     * 返回File对象
     */
    public static void loadFileData(Context context, String url, Callback callback) {
        // Same caching as loadBitmap(), but delivers the File with type 0.
        String tag = md5Encode(url);
        File file = new File(
                context.getCacheDir() + "/files" + File.separator + tag);
        if (!file.exists() || !file.isFile()) {
            File tmpFile = downloadFile(context, url, tag, callback);
            if (tmpFile == null) {
                return;
            }
            File parent = file.getParentFile();
            parent.mkdirs();
            tmpFile.renameTo(file);
            tmpFile.delete();
        }
        callback.onResult(DOWNLOAD_SUCCESS_CODE, file);
    }

}
