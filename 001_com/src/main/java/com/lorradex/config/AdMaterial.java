/*
 * Holds the data of one ad creative (URLs, source, price and state flags) in a PluginValueSet
 * keyed by integers from 262101 to 262121. Getters read these keys directly from the set and wrap
 * nested arrays as AdPrice or NativeInfo on each call. The nested AdMaterialBuilder writes the
 * same keys into a PluginValueBuilder. On build it passes the resulting SparseArray to the
 * constructor, so each setter must use the same key as its getter.
 */
package com.lorradex.config;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.meta.Metadata;
import com.lorradex.nativead.NativeInfo;
import com.lorradex.valueset.PluginValueBuilder;

import java.util.Map;

@Metadata(value = {0, 1, 675, 27})
public class AdMaterial {
  public final PluginValueSet pluginValueSet;

  public AdMaterial(SparseArray<Object> sparseArray) {
    this.pluginValueSet = PluginValueBuilder.of(sparseArray).build();
  }

  public String getAuthor() {
    return this.pluginValueSet.objectValue(262107, String.class);
  }

  public String getCoverUrl() {
    return this.pluginValueSet.objectValue(262109, String.class);
  }

  public Map<String, Object> getMetaMap() {
    return this.pluginValueSet.objectValue(262119, Map.class);
  }

  public AdPrice getPrice() {
    // The price is stored as a raw SparseArray rather than an AdPrice and is wrapped again here;
    // the result is null when the key is absent.
    SparseArray sparseArray = this.pluginValueSet.objectValue(262102, SparseArray.class);
    return sparseArray != null ? new AdPrice(sparseArray) : null;
  }

  public NativeInfo getRenderInfo() {
    SparseArray sparseArray = this.pluginValueSet.objectValue(262113, SparseArray.class);
    // The result is wrapped as NativeInfo on each call. The builder has no setter for this key, so
    // the value can come only from an array passed to the constructor.
    return sparseArray != null ? new NativeInfo(sparseArray) : null;
  }

  public String getSourceName() {
    return this.pluginValueSet.objectValue(262105, String.class);
  }

  public String getVideoUrl() {
    return this.pluginValueSet.objectValue(262112, String.class);
  }

  public boolean isAutoPlay() {
    return this.pluginValueSet.booleanValue(262106);
  }

  public boolean isCached() {
    return this.pluginValueSet.booleanValue(262110);
  }

  public boolean isEnabled() {
    return this.pluginValueSet.booleanValue(262101);
  }

  public boolean isExpired() {
    return this.pluginValueSet.booleanValue(262104);
  }

  public boolean isInteractive() {
    return this.pluginValueSet.booleanValue(262103);
  }

  public boolean isLoop() {
    return this.pluginValueSet.booleanValue(262111);
  }

  public boolean isPreloaded() {
    return this.pluginValueSet.booleanValue(262120);
  }

  public boolean isReady() {
    return this.pluginValueSet.booleanValue(262121);
  }

  public boolean isVisible() {
    return this.pluginValueSet.booleanValue(262108);
  }

  // Each setter puts one key and returns this builder, so calls can be chained; build may follow
  // any subset of the setters.
  @Metadata(value = {0, 1, 675, 3})
  public static class AdMaterialBuilder {
    public final PluginValueBuilder values = PluginValueBuilder.create();

    public AdMaterial build() {
      // The built value set is converted back into a SparseArray because AdMaterial's constructor
      // accepts only that form and builds its own set from it.
      return new AdMaterial(this.values.build().sparseArray());
    }

    public AdMaterialBuilder setAuthor(String str) {
      this.values.put(262107, str);
      return this;
    }

    public AdMaterialBuilder setAutoPlay(boolean z) {
      this.values.put(262106, z);
      return this;
    }

    public AdMaterialBuilder setCached(boolean z) {
      this.values.put(262110, z);
      return this;
    }

    public AdMaterialBuilder setCoverUrl(String str) {
      this.values.put(262109, str);
      return this;
    }

    public AdMaterialBuilder setEnabled(boolean z) {
      this.values.put(262101, z);
      return this;
    }

    public AdMaterialBuilder setExpired(boolean z) {
      this.values.put(262104, z);
      return this;
    }

    public AdMaterialBuilder setInteractive(boolean z) {
      this.values.put(262103, z);
      return this;
    }

    public AdMaterialBuilder setLoop(boolean z) {
      this.values.put(262111, z);
      return this;
    }

    public AdMaterialBuilder setPrice(AdPrice adPrice) {
      // Stores the price's underlying SparseArray under 262102 so that getPrice can wrap it again.
      // adPrice must not be null, because its values field is dereferenced here.
      this.values.put(262102, adPrice.values.sparseArray());
      return this;
    }

    public AdMaterialBuilder setSourceName(String str) {
      this.values.put(262105, str);
      return this;
    }

    public AdMaterialBuilder setVideoUrl(String str) {
      this.values.put(262112, str);
      return this;
    }

    public AdMaterialBuilder setVisible(boolean z) {
      this.values.put(262108, z);
      return this;
    }
  }
}
