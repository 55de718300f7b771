package com.evlarix.xbox.dynamic.utils;

/**
 * Abstract class with no members and nothing for subclasses to implement.
 */
public abstract class EmptyAbstractM {
}
