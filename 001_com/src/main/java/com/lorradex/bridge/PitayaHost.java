/*
 * Supplies the pitaya runtime with host details and receives its callbacks. The details are app
 * id, device id, SDK version, app version code, an ad-log value and two switches that are always
 * on. The notifications are load, init and event callbacks. A missing device id or ad-log service
 * degrades to an empty string rather than null. Events are split by name between a local feature
 * store and the general event reporter. Load and init callbacks do nothing here; PitayaUtils
 * subclasses this class to track timing and readiness.
 */
package com.lorradex.bridge;

import android.text.TextUtils;

import com.lorradex.adlog.AdLogConfig;
import com.lorradex.common.AppInfo;
import com.lorradex.common.DeviceInfo;
import com.lorradex.featurelog.FeatureLogger;
import com.lorradex.featurestore.FeatureStore;
import com.lorradex.jsoncallback.JsonFiller;
import com.lorradex.module.ModuleContext;
import com.lorradex.modulehost.ModuleHost;
import com.lorradex.pitayaapi.HostProvider;
import com.lorradex.pitayaapi.PitayaError;
import com.lorradex.report.EventReporter;
import com.lorradex.sdk.SdkBuild;
import com.lorradex.sdk.SdkGlobal;
import com.lorradex.service.ServiceRegistry;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PitayaHost implements HostProvider {
    @Override
    public int getHostType() {
        return 2;
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getAdLogValue() {
        // The ad_log service is looked up in the module context; when it is absent the value is an
        // empty string.
        AdLogConfig adLogConfig = (AdLogConfig) ServiceRegistry.get("ad_log",
                ModuleHost.getModuleContext());
        return adLogConfig != null ? adLogConfig.getValue() : "";
    }

    @Override
    public ModuleContext getModuleContext() {
        return ModuleHost.getModuleContext();
    }

    @Override
    public String getSdkVersion() {
        return SdkBuild.VERSION;
    }

    @Override
    public String getDeviceId() {
        String deviceId = DeviceInfo.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    @Override
    public String getUpdateVersionCode() {
        return String.valueOf(AppInfo.getVersionCode());
    }

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onLoadResult(boolean isSuccess, PitayaError info) {
    }

    @Override
    public void onInitResult(boolean isSuccess, PitayaError error, JSONObject extra) {
        if (error == null) return;
        error.getDomain();
        error.getCode();
        error.getSubCode();
        error.getSummary();
        error.getStacks();
    }

    @Override
    public void onEvent(String eventName, JSONObject rawParams) {
        // Null params become an empty object so both branches can iterate and report without null
        // checks, and the final copy lets the filler below capture it.
        final JSONObject params = rawParams == null ? new JSONObject() : rawParams;
        if (TextUtils.equals(eventName, "pitaya_feature_engineering")) {
            FeatureStore.with(SdkGlobal.getInstance().getContext())
                    .record(eventName, (byte) 0, new JsonFiller() {
                        @Override
                        public JSONObject fill(JSONObject jsonObject) throws JSONException {
                            // Every top-level key of params is copied onto the record's object
                            // before that object is logged.
                            Iterator<String> iterator = params.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                jsonObject.put(key, params.get(key));
                            }
                            FeatureLogger.log(eventName, jsonObject);
                            return null;
                        }
                    });
        } else {
            // Any other event name, including null, goes to EventReporter unchanged.
            EventReporter.getInstance().reportEvent(eventName, params);
        }
    }
}
