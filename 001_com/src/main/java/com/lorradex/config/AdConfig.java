/*
 * Gives read-only access to an ad request configuration. The constructor converts the SparseArray
 * into a PluginValueSet once, and most getters then read one fixed integer key from it as an int,
 * a boolean or an object. Nested arrays under 261012 and 261016 are wrapped on demand as
 * AdMaterial and NativeConfig. The extras map can also carry a callable tool under a string key.
 */
package com.lorradex.config;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.meta.Metadata;
import com.lorradex.nativead.NativeConfig;
import com.lorradex.valueset.PluginValueBuilder;

import java.util.Map;
import java.util.function.Function;

@Metadata(value = {0, 1, 675, 13})
public class AdConfig {
  public final PluginValueSet values;

  public AdConfig(SparseArray<Object> sparseArray) {
    this.values = PluginValueBuilder.of(sparseArray).build();
  }

  public int getAdType() {
    return this.values.intValue(261013);
  }

  public String getAppId() {
    return this.values.objectValue(261002, String.class);
  }

  public int[] getBounds() {
    return this.values.objectValue(261009, int[].class);
  }

  // Returns the extras entry "qa_common_tool" only when it is a Function. A null or empty extras
  // map, a missing entry or a value of any other type gives null. The cast is unchecked, so the
  // Function's argument and result types are never verified.
  public Function<SparseArray<Object>, Object> getCommonTool() {
    Map<String, Object> extras = getExtras();
    if (extras == null || extras.isEmpty()) {
      return null;
    }
    Object obj = extras.get("qa_common_tool");
    if (obj instanceof Function) {
      return (Function) obj;
    }
    return null;
  }

  public String getDescription() {
    return this.values.objectValue(261004, String.class);
  }

  public Map<String, Object> getExtras() {
    return this.values.objectValue(261018, Map.class);
  }

  public AdMaterial getMaterial() {
    // Each call builds a new AdMaterial from the stored array; the result is null when key 261012
    // holds no SparseArray.
    SparseArray sparseArray = this.values.objectValue(261012, SparseArray.class);
    return sparseArray != null ? new AdMaterial(sparseArray) : null;
  }

  public int getMode() {
    return this.values.intValue(261006);
  }

  public NativeConfig getNativeConfig() {
    SparseArray sparseArray = this.values.objectValue(261016, SparseArray.class);
    return sparseArray != null ? new NativeConfig(sparseArray) : null;
  }

  public int getOrientation() {
    return this.values.intValue(261014);
  }

  public String getSlotId() {
    return this.values.objectValue(261001, String.class);
  }

  public int getTimeout() {
    return this.values.intValue(261015);
  }

  public String getVersionName() {
    return this.values.objectValue(261005, String.class);
  }

  public boolean isAutoPlay() {
    return this.values.booleanValue(261011);
  }

  public boolean isCacheEnabled() {
    return this.values.booleanValue(261008);
  }

  public boolean isClickable() {
    return this.values.booleanValue(261017);
  }

  public boolean isMuted() {
    return this.values.booleanValue(261007);
  }

  public boolean isTestMode() {
    return this.values.booleanValue(261003);
  }
}
