/*
 * Describes one loaded ad. A code id is kept in a plain field next to a PluginValueSet of typed
 * values under integer keys, most in the 2600xx range. Getters read those keys, and isDsp scans
 * the extra JSON string for a flag. AdMetaBuilder either starts empty with a given code id or is
 * seeded from an existing AdMeta's value set and code id. It then collects values through chained
 * setters and passes the built SparseArray and the code id to the constructor. Because codeId is
 * outside the value set, it must be carried separately on every build and copy.
 */
package com.lorradex.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.meta.Metadata;
import com.lorradex.valueset.PluginValueBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(value = {0, 1, 675, 20})
public class AdMeta {
  // Unlike the final values set, this field can change after construction through setCodeId.
  public String codeId;
  public final PluginValueSet values;

  public AdMeta(SparseArray<Object> sparseArray, String str) {
    this.values = PluginValueBuilder.of(sparseArray).build();
    this.codeId = str;
  }

  // Static accessor used by AdMetaBuilder's copy constructor. It dereferences adMeta, so a null
  // argument throws NullPointerException.
  public static String codeIdOf(AdMeta adMeta) {
    return adMeta.codeId;
  }

  public String getAppName() {
    return this.values.objectValue(260003, String.class);
  }

  public String getBidToken() {
    return this.values.objectValue(260002, String.class);
  }

  public String getCodeId() {
    return this.codeId;
  }

  public int[] getDimensions() {
    return this.values.objectValue(260017, int[].class);
  }

  public int getDuration() {
    return this.values.intValue(260015);
  }

  public Map getExtraMap() {
    // Key 8260032 is the same key that setExtraMap writes, so both must change together.
    return this.values.objectValue(8260032, Map.class);
  }

  public String getExtraJson() {
    return this.values.objectValue(260022, String.class);
  }

  public String getIconUrl() {
    return this.values.objectValue(260019, String.class);
  }

  public String getLabel() {
    // Reads key 260014, which is the key AdMetaBuilder.setTitle writes; the builder has no
    // setLabel.
    return this.values.objectValue(260014, String.class);
  }

  public String getLabelText() {
    return this.values.objectValue(260013, String.class);
  }

  public int getMaxLength() {
    return this.values.intValue(260007);
  }

  public String getPlacementId() {
    return this.values.objectValue(260004, String.class);
  }

  public int getPosition() {
    // Key 2600012 matches the key that setPosition writes.
    return this.values.intValue(2600012);
  }

  public int getPriority() {
    return this.values.intValue(260020);
  }

  public float getRatio() {
    return this.values.floatValue(260008);
  }

  public int getRefreshInterval() {
    return this.values.intValue(260018);
  }

  public Object getRawValue() {
    return this.values.objectValue(260023, Object.class);
  }

  public int getRetryCount() {
    return this.values.intValue(260016);
  }

  public float getScale() {
    return this.values.floatValue(260009);
  }

  public String getSlot() {
    return this.values.objectValue(260001, String.class);
  }

  public int getSortIndex() {
    return this.values.intValue(260025);
  }

  public String getSubtitle() {
    return this.values.objectValue(260024, String.class);
  }

  public String getUrl() {
    return this.values.objectValue(260021, String.class);
  }

  public int getVersion() {
    return this.values.intValue(260006);
  }

  public boolean isAutoClose() {
    return this.values.booleanValue(260010);
  }

  // Looks for an entry named "is_dsp" in the extra JSON array and returns its value.
  public boolean isDsp() {
    String extraJson = getExtraJson();
    // TextUtils.isEmpty treats null and "" alike, so a missing extra JSON string returns false
    // without any parsing.
    if (TextUtils.isEmpty(extraJson)) {
      return false;
    }
    try {
      JSONArray jSONArray = new JSONArray(extraJson);
      for (int i = 0; i < jSONArray.length(); i++) {
        // optJSONObject returns null for elements that are not objects, so strings or numbers in
        // the array are skipped without an error. For example, [1, {"name":"is_dsp","value":true}]
        // returns true.
        JSONObject optJSONObject = jSONArray.optJSONObject(i);
        if (optJSONObject != null && "is_dsp".equals(optJSONObject.optString("name"))) {
          // Only the first entry named is_dsp counts; if it has no value, optBoolean's default of
          // false is returned.
          return optJSONObject.optBoolean("value", false);
        }
      }
    } catch (Exception e) {
    }
    // Reached when no entry matches or when parsing fails, for example when the extra JSON is an
    // object rather than an array, because the exception is swallowed.
    return false;
  }

  public boolean isFullscreen() {
    return this.values.booleanValue(260026);
  }

  public boolean isMute() {
    return this.values.booleanValue(260005);
  }

  public boolean isSilent() {
    return this.values.booleanValue(260011);
  }

  public void setCodeId(String str) {
    this.codeId = str;
  }

  // Each setter puts one key and returns this builder. The two constructors differ only in where
  // the values and the code id start.
  @Metadata(value = {0, 1, 675, 177})
  public static class AdMetaBuilder {
    public String codeId;
    public final PluginValueBuilder values;

    public AdMetaBuilder(AdMeta adMeta) {
      // Seeds the builder from adMeta's value set through ofParent and copies its code id, which
      // is stored outside that set.
      this.values = PluginValueBuilder.ofParent(adMeta.values);
      this.codeId = AdMeta.codeIdOf(adMeta);
    }

    public AdMetaBuilder(String str) {
      this.values = PluginValueBuilder.create();
      this.codeId = str;
    }

    public AdMeta build() {
      // The collected values are converted to a SparseArray because AdMeta's constructor wraps one
      // again; the code id is passed alongside.
      return new AdMeta(this.values.build().sparseArray(), this.codeId);
    }

    public AdMetaBuilder setAppName(String str) {
      this.values.put(260003, str);
      return this;
    }

    public AdMetaBuilder setAutoClose(boolean z) {
      this.values.put(260010, z);
      return this;
    }

    public AdMetaBuilder setBidToken(String str) {
      this.values.put(260002, str);
      return this;
    }

    public AdMetaBuilder setDimensions(int[] iArr) {
      this.values.put(260017, iArr);
      return this;
    }

    public AdMetaBuilder setDuration(int i) {
      this.values.put(260015, i);
      return this;
    }

    public AdMetaBuilder setExtraJson(String str) {
      this.values.put(260022, str);
      return this;
    }

    public AdMetaBuilder setExtraMap(Map<String, Object> map) {
      this.values.put(8260032, map);
      return this;
    }

    public AdMetaBuilder setFullscreen(boolean z) {
      this.values.put(260026, z);
      return this;
    }

    public AdMetaBuilder setIconUrl(String str) {
      this.values.put(260019, str);
      return this;
    }

    public AdMetaBuilder setLabelText(String str) {
      this.values.put(260013, str);
      return this;
    }

    public AdMetaBuilder setMaxLength(int i) {
      this.values.put(260007, i);
      return this;
    }

    public AdMetaBuilder setMute(boolean z) {
      this.values.put(260005, z);
      return this;
    }

    public AdMetaBuilder setPlacementId(String str) {
      this.values.put(260004, str);
      return this;
    }

    public AdMetaBuilder setPosition(int i) {
      this.values.put(2600012, i);
      return this;
    }

    public AdMetaBuilder setPriority(int i) {
      this.values.put(260020, i);
      return this;
    }

    public AdMetaBuilder setRatio(float f) {
      // The float is stored as given; getRatio reads it back from the same key with floatValue.
      this.values.put(260008, f);
      return this;
    }

    public AdMetaBuilder setRawValue(Object obj) {
      this.values.put(260023, obj);
      return this;
    }

    public AdMetaBuilder setRefreshInterval(int i) {
      this.values.put(260018, i);
      return this;
    }

    public AdMetaBuilder setRetryCount(int i) {
      this.values.put(260016, i);
      return this;
    }

    public AdMetaBuilder setScale(float f) {
      this.values.put(260009, f);
      return this;
    }

    public AdMetaBuilder setSilent(boolean z) {
      this.values.put(260011, z);
      return this;
    }

    public AdMetaBuilder setSlot(String str) {
      this.values.put(260001, str);
      return this;
    }

    public AdMetaBuilder setSortIndex(int i) {
      this.values.put(260025, i);
      return this;
    }

    public AdMetaBuilder setSubtitle(String str) {
      this.values.put(260024, str);
      return this;
    }

    public AdMetaBuilder setTitle(String str) {
      this.values.put(260014, str);
      return this;
    }

    public AdMetaBuilder setUrl(String str) {
      this.values.put(260021, str);
      return this;
    }

    public AdMetaBuilder setVersion(int i) {
      this.values.put(260006, i);
      return this;
    }
  }
}
