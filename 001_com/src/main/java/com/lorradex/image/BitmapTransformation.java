/*
 * Declares one hook that maps a context, bitmap and int size to a bitmap.
 */
package com.lorradex.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapTransformation {
    Bitmap transform(Context context, Bitmap bitmap, int size);
}
