/*
 * Draws a left-pointing arrow scaled to the view's size, stroked with a fixed 7-pixel anti-aliased
 * line in the given color.
 */
package com.evlarix.xbox.dynamic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class ArrowBackButton extends View {

    public Paint paint;

    public ArrowBackButton(Context context, int color) {
        super(context);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(7f);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // For a 100x100 view the chevron runs from (55,20) to (25,50) to (55,80), and the shaft
        // runs from (20,50) to (90,50).
        canvas.drawLine(0.55f * width, 0.2f * height, 0.25f * width, 0.5f * height, paint);
        canvas.drawLine(0.25f * width, 0.5f * height, 0.55f * width, 0.8f * height, paint);
        canvas.drawLine(0.2f * width, 0.5f * height, 0.9f * width, 0.5f * height, paint);
    }
}
