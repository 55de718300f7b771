/*
 * Abstract base that keeps an integer state, leaves duration, label and priority to subclasses,
 * and counts only states 1 and 2 as active.
 */
package com.lorradex.model;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 35, 156})
public abstract class BaseStatus {

    public abstract int getDuration();

    public abstract String getLabel();

    public abstract int getPriority();

    public int state;

    public int getState() {
        return state;
    }

    public boolean isActive() {
        return state == 1 || state == 2;
    }
}
