/*
 * Describes an object that a host drives: it is given bounds and content bounds, measured from
 * width and height specs into an int array, and drawn onto a canvas. It is also told of named
 * events and of start and resume, then recycled or released.
 */
package com.lorradex.image;

import android.graphics.Canvas;

import com.lorradex.component.DrawOptions;

import java.util.Map;

public interface ImageRenderer {
    void draw(Canvas canvas);

    void drawOverlay(Canvas canvas);

    @Deprecated
    void drawWith(Canvas canvas, DrawOptions options);

    int[] measure(int widthSpec, int heightSpec);

    void onEvent(String name, Map<String, Object> params);

    void onResume();

    void onStart();

    void recycle();

    void release();

    void setBounds(int left, int top, int right, int bottom);

    void setContentBounds(int left, int top, int right, int bottom);

    void setEnabled(boolean enabled);
}
