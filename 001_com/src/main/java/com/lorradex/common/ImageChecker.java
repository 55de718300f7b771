/*
 * Checks raw bytes for image content: isGif matches only the three-byte header, while isImage asks
 * BitmapFactory to parse just the header dimensions, so no bitmap is allocated.
 */
package com.lorradex.common;

import android.graphics.BitmapFactory;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 759, 13})
public class ImageChecker {
    // 文件头为 "GIF"
    public static boolean isGif(byte[] data) {
        return data != null && data.length >= 3 && data[0] == 71 && data[1] == 73 && data[2] == 70;
    }

    // 只解析尺寸，宽度大于 0 即视为可解码的图片
    public static boolean isImage(byte[] data) {
        if (data == null) {
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // Undecodable or empty input leaves outWidth non-positive, so the result is false.
        return opts.outWidth > 0;
    }
}
