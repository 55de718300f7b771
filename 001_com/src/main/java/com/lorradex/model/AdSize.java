/*
 * Mutable holder for an ad size: the constructor sets type, ratio, width and height, while style
 * is set only through setStyle and stays 0 until then. The fields are public, so getters and
 * direct writes reach the same values.
 */
package com.lorradex.model;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 35, 694})
public class AdSize {

    public int style;
    public int type;
    public double ratio;
    public int width;
    public int height;

    public AdSize(int type, double ratio, int width, int height) {
        this.type = type;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public double getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
