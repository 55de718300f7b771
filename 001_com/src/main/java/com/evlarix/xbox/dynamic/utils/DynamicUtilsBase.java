/*
 * Declares an empty abstract class with no fields or methods, so it cannot be instantiated itself.
 */
package com.evlarix.xbox.dynamic.utils;

public abstract class DynamicUtilsBase {
}
