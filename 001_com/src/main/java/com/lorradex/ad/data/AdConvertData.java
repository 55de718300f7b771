/*
 * Holds the data one ad's conversion reads. Each field is tagged with MetaCon, which names its
 * source (the ad's DATA_SOURCE, the calling CONTEXT or the DSL) and the key it is read under. The
 * raw JSON pieces (reward-live deep-link params, sub-convert link, deep link, app) become model
 * objects on first request and are cached in public helper fields, so later calls return the same
 * object. Plain getters expose the rest, and the AdConvertInfo and ParamsProvider interfaces
 * publish a subset.
 */
package com.lorradex.ad.data;

import android.content.Context;

import com.lorradex.downloader.DownloadAdapter;
import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.model.AppInfo;
import com.lorradex.model.DeepLink;
import com.lorradex.model.RewardLiveParams;
import com.lorradex.model.SubConvertLink;
import com.lorradex.parser.AppInfoParser;
import com.lorradex.schema.SchemaId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@MetaData
@SchemaId({0, 1, 974, 134})
public class AdConvertData implements ParamsProvider, AdConvertInfo {

    // Only the value 1 turns isDoubleDeeplink on; 0, 2 or any other number reads as false.
    @MetaCon(source = "DATA_SOURCE", name = "if_double_deeplink")
    public int ifDoubleDeeplink;

    @MetaCon(source = "DATA_SOURCE", name = "live_interaction_type")
    public int liveInteractionType;

    @MetaCon(source = "CONTEXT", name = "context")
    public Context context;

    @MetaCon(source = "DATA_SOURCE", name = "app")
    public JSONObject app;

    @MetaCon(source = "CONTEXT", name = "convert_from_landing_page")
    public boolean convertFromLandingPage;

    // volatile, so a write from one thread is seen by getters on another without locking; the
    // other flags here are plain fields.
    @MetaCon(source = "CONTEXT", name = "is_click_button")
    public volatile boolean isClickButton;

    @MetaCon(source = "CONTEXT", name = "convert_tag")
    public String convertTag;

    @MetaCon(source = "DATA_SOURCE", name = "reward_live")
    public JSONObject rewardLive;

    @MetaCon(source = "DATA_SOURCE", name = "reward_live_deep_link_params")
    public JSONObject rewardLiveDeepLinkParams;

    @MetaCon(source = "DATA_SOURCE", name = "sub_convert_link")
    public JSONObject subConvertLink;

    @MetaCon(source = "DATA_SOURCE", name = "deep_link")
    public JSONObject deepLink;

    @MetaCon(source = "DATA_SOURCE", name = "req_id")
    public String reqId;

    @MetaCon(source = "DATA_SOURCE", name = "ad_id")
    public String adId;

    @MetaCon(source = "DSL", name = "type")
    public int type;

    // Starts at -1 rather than 0, so until something assigns it getDownloadType reports -1.
    @MetaCon(source = "DATA_SOURCE", name = "download_conf.download_type")
    public int downloadType = -1;
    @MetaCon(source = "CONTEXT", name = "convert_from_downloader")
    public boolean convertFromDownloader;
    @MetaCon(source = "CONTEXT", name = "download_adapter")
    public DownloadAdapter downloadAdapter;
    @MetaCon(source = "CONTEXT", name = "event_tag")
    public String eventTag;
    /**
     * DATA_SOURCE
     * 标记是否是web端物料
     */
    @MetaCon(source = "DATA_SOURCE", name = "is_web_meta")
    public boolean isWebMeta;
    @MetaCon(source = "DSL", name = "url")
    public String url;
    // Caches for the parsed helpers; each starts null and is filled by its getter. Because they
    // are public, setting one back to null makes the next getter call build it again from the raw
    // JSON.
    public RewardLiveParams deepLinkHelper;
    public DeepLink deepLinkParams;
    public SubConvertLink convertHelper;
    public AppInfo appInfoCache;

    @Override
    public int getLiveInteractionType() {
        return liveInteractionType;
    }

    @Override
    public RewardLiveParams getRewardLiveHelper() {
        // Returns null without caching when no reward-live deep-link params exist, so a later call
        // builds the helper once params arrive; with params present it is wrapped once and reused.
        if (deepLinkHelper == null) {
            if (getRewardLiveDeepLinkParams() == null) {
                return null;
            }
            deepLinkHelper = new RewardLiveParams(getRewardLiveDeepLinkParams());
        }
        return deepLinkHelper;
    }

    @Override
    public SubConvertLink getConvertHelper() {
        if (convertHelper == null) {
            // Built even when subConvertLink is null, so this getter never returns null;
            // ClickData.getSubConvertLink returns null in that case instead.
            convertHelper = new SubConvertLink(subConvertLink, false);
        }
        return convertHelper;
    }

    @Override
    public boolean isValid() {
        // Needs both the reward_live object and a true isValid entry: {"isValid":true} gives true,
        // while {} or a missing reward_live gives false.
        return getRewardLive() != null && getRewardLive().optBoolean("isValid", false);
    }

    public DownloadAdapter getDownloadAdapter() {
        return downloadAdapter;
    }

    public int getType() {
        return type;
    }

    @Override
    public DeepLink getDeepLinkParams() {
        if (deepLinkParams == null) {
            // Like getConvertHelper, wraps the raw deepLink even when it is null, so the result is
            // never null.
            deepLinkParams = new DeepLink(deepLink);
        }
        return deepLinkParams;
    }

    public boolean isConvertFromDownloader() {
        return convertFromDownloader;
    }

    @Override
    public boolean isDoubleDeeplink() {
        return ifDoubleDeeplink == 1;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public AppInfo getAppInfo() {
        if (appInfoCache == null) {
            // If the parser yields null, appInfoCache stays null and the next call parses again.
            appInfoCache = AppInfoParser.parse(app);
        }
        return appInfoCache;
    }

    public boolean isConvertFromLandingPage() {
        return convertFromLandingPage;
    }

    public boolean isClickButton() {
        return isClickButton;
    }

    public String getConvertTag() {
        return convertTag;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh empty map on each call, so callers may add to it without affecting later
        // results.
        return new HashMap<>();
    }

    public JSONObject getRewardLive() {
        return rewardLive;
    }

    public JSONObject getRewardLiveDeepLinkParams() {
        return rewardLiveDeepLinkParams;
    }

    @Override
    public String getReqId() {
        return reqId;
    }

    public String getEventTag() {
        return eventTag;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public int getDownloadType() {
        return downloadType;
    }

    @Override
    public boolean isWebMeta() {
        return isWebMeta;
    }

    public String getUrl() {
        return url;
    }
}
