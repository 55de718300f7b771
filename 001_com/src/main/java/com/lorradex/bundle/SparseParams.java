/*
 * Wraps an Android SparseArray of int-keyed values so callers can fill it through chained put
 * calls; AdPrice's builder collects its price entries this way.
 */
package com.lorradex.bundle;

import android.util.SparseArray;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 129, 13})
public class SparseParams {
  public final SparseArray<Object> values;

  public SparseParams(SparseArray<Object> sparseArray) {
    this.values = sparseArray;
  }

  private SparseParams() {
    this.values = new SparseArray<>();
  }

  // A null array is replaced with a new empty one, so every instance made here holds an array that
  // put can write to.
  public static SparseParams of(SparseArray<Object> sparseArray) {
    SparseArray<Object> values = sparseArray;
    if (sparseArray == null) {
        values = new SparseArray<>();
    }
    return new SparseParams(values);
  }

  public SparseArray<Object> getValues() {
    return this.values;
  }

  public SparseParams put(int i, Object obj) {
    this.values.put(i, obj);
    return this;
  }
}
