/*
 * Holds a banner mode and size in dp, correcting bad input as it is set. Call setMode first:
 * setWidth and setHeight use the current mode to pick a default when the value is not positive or
 * reaches the screen width in dp. The default is 90 for mode 1 and 150 for mode 2, and mode 0
 * keeps the old value.
 */
package com.lorradex.model;

import com.lorradex.meta.Metadata;
import com.lorradex.sdk.SdkContext;
import com.lorradex.util.DisplayUtils;

@Metadata(V = {0, 1, 35, 738})
public class BannerSize {
    public int mode;
    public int width;
    public int height;

    private int getScreenLimit() {
        var width = DisplayUtils.getScreenWidth(SdkContext.getContext());
        return DisplayUtils.pxToDp(SdkContext.getContext(), width);
    }

    public int getMode() {
        return mode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMode(int value) {
        // Any value other than 1 or 2, such as 5 or -1, becomes 0.
        var newValue = value == 1 || value == 2 ? value : 0;
        this.mode = newValue;
    }

    public void setWidth(int value) {
        if (value <= 0 || value >= getScreenLimit()) {
            if (mode == 1) {
                width = 90;
            } else if (mode == 2) {
                width = 150;
            }
        } else {
            width = value;
        }
    }

    public void setHeight(int value) {
        if (value <= 0 || value >= getScreenLimit()) {
            if (mode == 1) {
                height = 90;
            } else if (mode == 2) {
                height = 150;
            }
        } else {
            height = value;
        }
    }
}
