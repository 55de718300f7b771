package com.lorradex.sdk;

/**
 * The running ad SDK's version code, set by the host that loads this library.
 */
public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();
    public volatile int versionCode;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
