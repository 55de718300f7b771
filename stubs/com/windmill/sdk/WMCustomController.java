// Stand-in for the WindMill (ToBid) ad SDK's WMCustomController (not served by Maven Central): the
// privacy controls an app overrides; by default the SDK may read each item and supplies no ids.
package com.windmill.sdk;

public class WMCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }
}
