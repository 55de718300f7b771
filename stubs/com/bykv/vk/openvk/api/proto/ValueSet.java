// Stand-in for the open ad SDK's (com.bykv.vk.openvk) plugin API ValueSet (not served by Maven
// Central): a keyed set of values, as the com.lorradex value-set builders implement it.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

import java.util.Set;

public interface ValueSet {
    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean defaultValue);

    int intValue(int key);

    int intValue(int key, int defaultValue);

    long longValue(int key);

    long longValue(int key, long defaultValue);

    float floatValue(int key);

    float floatValue(int key, float defaultValue);

    double doubleValue(int key);

    String stringValue(int key);

    String stringValue(int key, String defaultValue);

    <T> T[] arrayValue(int key, Class<T> typeElement);

    <T> T objectValue(int key, Class<T> typeElement);

    boolean containsKey(int key);

    SparseArray<Object> sparseArray();

    int size();

    boolean isEmpty();

    void remove(int key);

    Set<Integer> keys();
}
