// Stand-in for the GDT (Tencent ads) SDK's GlobalSetting (not served by Maven Central): keeps the
// privacy settings the app agrees to before the ad SDK starts.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Object> agreeReadPrivacyInfo = new HashMap<>();

    public static void setAgreeReadPrivacyInfo(Map<String, Object> info) {
        if (info != null) {
            agreeReadPrivacyInfo.putAll(info);
        }
    }
}
