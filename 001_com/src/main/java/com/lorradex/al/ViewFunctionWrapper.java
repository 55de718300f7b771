package com.lorradex.al;

import java.util.function.Function;

/**
 * Holds the plugin's callback Function that a dispatcher received, for the host method it goes to.
 */
public class ViewFunctionWrapper {
    public final Function function;

    public ViewFunctionWrapper(Function function) {
        this.function = function;
    }
}
