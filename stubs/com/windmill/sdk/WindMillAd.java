// Stand-in for the WindMill (ToBid) ad SDK's WindMillAd (not served by Maven Central): the shared
// SDK entry. startWithAppId starts it for the app id given; the ad classes load only once it has started.
package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();

    private Context context;
    private String appId;
    private WMAdConfig config;
    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private boolean debugEnable;
    private final Map<String, String> customMap = new HashMap<>();

    /** The network's state, set by a test: no ad source fills, so every load fails with no fill. */
    public static volatile boolean noFill;

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    /** Starts the SDK; without a context or an app id it stays unstarted and answers false. */
    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        if (context == null || appId == null || appId.isEmpty()) {
            return false;
        }
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.config = config;
        return true;
    }

    public void initCustomMap(Map<String, String> map) {
        if (map != null) {
            customMap.putAll(map);
        }
    }

    /** Whether startWithAppId has started the SDK (read by the ad classes of this stand-in). */
    public boolean isInit() {
        return appId != null;
    }
}
