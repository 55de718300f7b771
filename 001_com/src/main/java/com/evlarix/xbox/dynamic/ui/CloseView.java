/*
 * Draws an X whose stroke width and inset scale with the view's size. It is gray until setColor
 * changes the paint and requests a redraw. Every constructor runs initPaint, so paint exists
 * before onDraw or setColor uses it.
 */
package com.evlarix.xbox.dynamic.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class CloseView extends View {

    public Paint paint;

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.rgb(150, 150, 150));
    }

    public CloseView(Context context) {
        super(context);
        initPaint();
    }

    public CloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight(), width = getWidth();
        //画x
        paint.setStyle(Paint.Style.FILL);
        // Uses integer division: a 48x40 view gets a stroke width of 40/10 = 4.
        paint.setStrokeWidth(Math.min(getWidth(), getHeight()) / 10);
        // The arms span the middle half of each side. For a width of 50, 50/4 = 12 and 12*3 = 36,
        // so the rounding can leave the X slightly off-centre.
        canvas.drawLine(getWidth()/4, getHeight()/4, getWidth()/4 * 3, getHeight()/4 * 3,paint);
        canvas.drawLine(getWidth()/4 * 3, getHeight()/4, getWidth()/4, getHeight()/4 * 3,paint);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * invalidate makes the new color appear on the next draw instead of waiting for an unrelated
     * redraw.
     */
    public void setColor(int color){
        this.paint.setColor(color);
        invalidate();
    }
}
