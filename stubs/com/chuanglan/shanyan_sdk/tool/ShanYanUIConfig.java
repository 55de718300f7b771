// Stand-in for the ShanYan SDK's ShanYanUIConfig (not served by Maven Central): the auth page's look;
// the builder keeps every setting it is given, under the setter's name.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, Object> settings;

    private ShanYanUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return put("dialogTheme", dialog, width, height, offsetX, offsetY, bottom); }
        public Builder setFullScreen(boolean v) { return put("fullScreen", v); }
        public Builder setAuthBGImgPath(Drawable v) { return put("authBGImgPath", v); }
        public Builder setAuthNavHidden(boolean v) { return put("authNavHidden", v); }
        public Builder setAuthNavTransparent(boolean v) { return put("authNavTransparent", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setNavReturnImgPath(Drawable v) { return put("navReturnImgPath", v); }
        public Builder setNavReturnBtnWidth(int v) { return put("navReturnBtnWidth", v); }
        public Builder setNavReturnBtnHeight(int v) { return put("navReturnBtnHeight", v); }
        public Builder setNavReturnBtnOffsetRightX(int v) { return put("navReturnBtnOffsetRightX", v); }
        public Builder setNavReturnBtnOffsetY(int v) { return put("navReturnBtnOffsetY", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }
        public Builder setLogBtnBackgroundColor(int v) { return put("logBtnBackgroundColor", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setPrivacyOffsetBottomY(int v) { return put("privacyOffsetBottomY", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setCheckBoxWH(int w, int h) { return put("checkBoxWH", w, h); }
        public Builder setCheckBoxMargin(int l, int t, int r, int b) { return put("checkBoxMargin", l, t, r, b); }
        public Builder setCheckedImgPath(Drawable v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(Drawable v) { return put("uncheckedImgPath", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return put("privacyText", a, b, c, d, e); }
        public Builder setAppPrivacyColor(int text, int link) { return put("appPrivacyColor", text, link); }
        public Builder setPrivacyWidth(int v) { return put("privacyWidth", v); }
        public Builder setPrivacyGravityHorizontalCenter(boolean v) { return put("privacyGravityHorizontalCenter", v); }
        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setLightColor(boolean v) { return put("lightColor", v); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(settings);
        }
    }
}
