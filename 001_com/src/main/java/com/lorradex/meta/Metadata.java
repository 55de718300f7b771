package com.lorradex.meta;

/**
 * Four ints the library stamps on its classes (format, version, class and member indexes); nothing
 * here reads them.
 */
public @interface Metadata {
    int[] value();
}
