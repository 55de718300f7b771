/*
 * EditText that forwards its lifecycle and layout callbacks to an optional ImageRenderer listener;
 * with no listener it behaves as a plain EditText.
 */
package com.lorradex.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

import com.lorradex.image.ImageRenderer;

public class UGEditText extends EditText {

    public ImageRenderer listener;

    public UGEditText(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach starts the listener; detach below releases it.
        if (listener != null) listener.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds go to the listener before the parent lays out.
        if (listener != null) listener.setBounds(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listener != null) {
            // The listener may replace both measure specs. Its array must hold at least two
            // entries, width first then height.
            int[] measured = listener.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(measured[0], measured[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Notified after the parent has handled the new size, with both old and new dimensions.
        if (listener != null) listener.layout(w, h, oldw, oldh);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The listener is enabled only while the window has focus.
        if (listener != null) listener.setEnabled(hasWindowFocus);
    }

    public void setListener(ImageRenderer listener) {
        this.listener = listener;
    }

}
