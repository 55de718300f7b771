/*
 * Carries what a download action needs. From the calling context it takes UI and controller
 * objects, flags and the download URL; from the data source it takes the ad's download config, app
 * and app-manage JSON and market URL; from the DSL it takes an id and URL. getDownloadConfig,
 * getAppInfo and getAppManage parse their JSON once and cache the result in the public helper
 * fields, returning null while the JSON is null and nothing is cached. getAppInfo also stamps the
 * DSL id and url onto the parsed app info. The ext string, by contrast, is parsed anew on each
 * getExtJson call.
 */
package com.lorradex.ad.data;

import android.content.Context;

import com.lorradex.callback.DownloadStatusChangeListener;
import com.lorradex.landing.DialogLandingConverter;
import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.model.AppInfo;
import com.lorradex.model.AppManage;
import com.lorradex.model.DownloadConfig;
import com.lorradex.parser.AppInfoParser;
import com.lorradex.pip.PipController;
import com.lorradex.popup.DownloadPopupManager;
import com.lorradex.schema.SchemaId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@MetaData
@SchemaId({0, 1, 974, 20})
public class DownloadData implements ParamsProvider, DownloadInfo2 {
    @MetaCon(source = "CONTEXT", name = "context")
    public Context context;
    @MetaCon(source = "CONTEXT", name = "event_tag")
    public String eventTag;
    @MetaCon(source = "CONTEXT", name = "pip_controller")
    public PipController pipController;
    @MetaCon(source = "CONTEXT", name = "download_url")
    public String downloadUrl;
    // volatile, like isOpenMarketInterceptForDsp and convertFromLandingPage, so a write on one
    // thread is seen by reads on another without locking.
    @MetaCon(source = "CONTEXT", name = "is_click_button")
    public volatile boolean isClickButton;
    /**
     * CONTEXT
     * 控制是否是Dsp点击时需要强制拦截应用市场。
     */
    @MetaCon(source = "CONTEXT", name = "is_open_market_intercept_for_dsp")
    public volatile boolean isOpenMarketInterceptForDsp;
    @MetaCon(source = "DATA_SOURCE", name = "union_session_key")
    public String unionSessionKey;
    @MetaCon(source = "DATA_SOURCE", name = "req_id")
    public String reqId;
    @MetaCon(source = "DATA_SOURCE", name = "ad_id")
    public String adId;
    @MetaCon(source = "DATA_SOURCE", name = "ext")
    public String ext;
    @MetaCon(source = "DATA_SOURCE", name = "download_conf")
    public JSONObject downloadConf;
    @MetaCon(source = "DATA_SOURCE", name = "app_manage")
    public JSONObject appManage;
    @MetaCon(source = "DATA_SOURCE", name = "app")
    public JSONObject app;
    @MetaCon(source = "DATA_SOURCE", name = "market_url")
    public String marketUrl;
    @MetaCon(source = "DSL", name = "id")
    public String id;
    @MetaCon(source = "DSL", name = "url")
    public String url;
    @MetaCon(source = "DATA_SOURCE", name = "not_valid_download_url")
    public boolean notValidDownloadUrl;
    @MetaCon(source = "CONTEXT", name = "download_popup_manager")
    public DownloadPopupManager popupManager;
    @MetaCon(source = "CONTEXT", name = "download_status_listener")
    public DownloadStatusChangeListener downloadStatusListener;
    @MetaCon(source = "CONTEXT", name = "convert_from_landing_page")
    public volatile boolean convertFromLandingPage = false;
    // An int defaulting to 0 until assigned; getNeedCheckCompliance returns it unchanged.
    @MetaCon(source = "CONTEXT", name = "need_check_compliance")
    public int needCheckCompliance = 0;

    @MetaCon(source = "DATA_SOURCE", name = "if_both_open")
    public int ifBothOpen;

    @MetaCon(source = "CONTEXT", name = "enable_update_download_model")
    public boolean enableUpdateDownloadModel;

    // Caches for the parsed download config, app info and app manage; setting one to null makes
    // its getter rebuild it from the JSON.
    public DownloadConfig downloadConfigHelper;
    public AppInfo appInfoHelper;
    public AppManage appManageHelper;


    @MetaCon(source = "CONTEXT", name = "dialog_to_landing_page_convert")
    public DialogLandingConverter dialogToLandingPageConvert;

    @Override
    public DownloadConfig getDownloadConfig() {
        if (downloadConfigHelper == null && downloadConf != null) {
            downloadConfigHelper = new DownloadConfig(downloadConf);
        }

        return downloadConfigHelper;
    }

    @Override
    public boolean isIfBothOpen() {
        // True only for exactly 1; any other value, including the default 0, gives false.
        return ifBothOpen == 1;
    }

    @Override
    public boolean isNotValidDownloadUrl() {
        return notValidDownloadUrl;
    }

    public boolean isOpenMarketInterceptForDsp() {
        return isOpenMarketInterceptForDsp;
    }
    public String getEventTag() {
        return eventTag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getNeedCheckCompliance() {
        return needCheckCompliance;
    }

    public PipController getPipController() {
        return pipController;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public AppInfo getAppInfo() {
        if (appInfoHelper == null && app != null) {
            // After parsing, id and url from the DSL replace whatever the parse set. This happens
            // once, so later changes to id or url do not reach the cached object.
            appInfoHelper = AppInfoParser.parse(app);
            appInfoHelper.setId(id);
            appInfoHelper.setUrl(url);
        }
        return appInfoHelper;
    }

    public DownloadPopupManager getPopupManager() {
        return popupManager;
    }

    public boolean isConvertFromLandingPage() {
        return convertFromLandingPage;
    }

    @Override
    public String getAdIdFromJson() {
        // Calls getExtJson twice, parsing ext twice. With ext {"ad_id":"42"} it returns "42"; with
        // ext null, malformed, or lacking ad_id it returns an empty string. This can differ from
        // getAdId, which reads the data-source ad_id field.
        if (getExtJson() != null) {
            return getExtJson().optString("ad_id");
        }
        return "";
    }

    @Override
    public String getMarketUrl() {
        return marketUrl;
    }

    public DialogLandingConverter getDialogToLandingPageConvert() {
        return dialogToLandingPageConvert;
    }


    // Lets callers replace the download URL after the context filled it.
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getUnionSessionKey() {
        return unionSessionKey;
    }

    @Override
    public AppManage getAppManage() {
        if (appManageHelper == null && appManage != null) {
            appManageHelper = new AppManage(appManage);
        }
        return appManageHelper;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String getReqId() {
        return reqId;
    }


    public DownloadStatusChangeListener getDownloadListener() {
        return downloadStatusListener;
    }


    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public JSONObject getExtJson() {
        // Not cached: each call parses ext again and returns a new object, so edits to one result
        // are lost on the next call. A JSONException is swallowed and yields null, the same as a
        // null ext.
        if (getExt() == null) {
            return null;
        }
        try {
            return new JSONObject(getExt());
        } catch (JSONException e) {
            return null;
        }

    }

    public boolean isClickButton() {
        return isClickButton;
    }

    public boolean isEnableUpdateDownloadModel() {
        return enableUpdateDownloadModel;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh empty map per call.
        return new HashMap<>();
    }
}
