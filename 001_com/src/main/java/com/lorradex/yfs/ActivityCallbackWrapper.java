package com.lorradex.yfs;

import java.util.function.Function;

/**
 * Holds the plugin's callback Function that a dispatcher received, for the host method it goes to.
 */
public class ActivityCallbackWrapper {
    public final Function function;

    public ActivityCallbackWrapper(Function function) {
        this.function = function;
    }
}
