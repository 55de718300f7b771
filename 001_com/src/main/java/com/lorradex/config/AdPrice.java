/*
 * Holds a minimum and a maximum price as doubles under keys 262001 and 262002 in a PluginValueSet.
 * Its builder gathers them in SparseParams and wraps that array on build.
 */
package com.lorradex.config;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.bundle.SparseParams;
import com.lorradex.meta.Metadata;
import com.lorradex.valueset.PluginValueBuilder;

@Metadata(value = {0, 1, 675, 59})
public class AdPrice {
  public PluginValueSet values;

  public AdPrice(SparseArray<Object> sparseArray) {
    this.values = PluginValueBuilder.of(sparseArray).build();
  }

  public double getMaxPrice() {
    return this.values.doubleValue(262002);
  }

  public double getMinPrice() {
    return this.values.doubleValue(262001);
  }

  @Metadata(value = {0, 1, 675, 185})
  public static class AdPriceBuilder {
    // SparseParams.of(null) supplies a new empty array, so the setters can put values immediately.
    public final SparseParams values = SparseParams.of(null);

    public AdPrice build() {
      return new AdPrice(this.values.getValues());
    }

    public AdPriceBuilder setMaxPrice(double d) {
      // The value is boxed as Double for the Object-valued SparseArray; getMaxPrice reads it back
      // with doubleValue.
      this.values.put(262002, Double.valueOf(d));
      return this;
    }

    public AdPriceBuilder setMinPrice(double d) {
      this.values.put(262001, Double.valueOf(d));
      return this;
    }
  }
}
