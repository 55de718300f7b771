/*
 * Declares three ways to load an image URL for a component: into an ImageView, as a bare bitmap,
 * or at a given width and height. Each way reports its result through BitmapCallback.
 */
package com.lorradex.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorradex.component.Component;

public interface ImageLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    void display(Component component, String url, ImageView imageView, BitmapCallback bitmapCallback);

    void fetch(Component component, String url, BitmapCallback bitmapCallback);

    void load(Component component, String url, ImageView imageView, int width, int height, BitmapCallback bitmapCallback);
}
