/*
 * Carries what handling one click needs. From the calling context it takes the clicked view, the
 * Context and tags; from the DSL it takes live, coupon and link settings; the rest is the ad's
 * JSON data. Getters parse the raw JSON fields into model objects on first use and keep them in
 * the public cache fields. Some of them merge DSL values into the result: getDeepLink applies
 * linkUrl, and getCoupon applies toast, scene, has-coupon flag and amount. Except getDeepLink,
 * each parsing getter returns null when its source is null and its cache is empty.
 */
package com.lorradex.ad.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.model.Coupon;
import com.lorradex.model.DeepLink;
import com.lorradex.model.LiveInfo;
import com.lorradex.model.SaasInfo;
import com.lorradex.model.SaasOnClickMaterial;
import com.lorradex.model.SubConvertLink;
import com.lorradex.schema.SchemaId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@MetaData
@SchemaId({0, 1, 974, 45})
public class ClickData implements AdRequestInfo, ParamsProvider {

    @MetaCon(source = "CONTEXT", name = "view")
    public View view;
    @MetaCon(source = "CONTEXT", name = "context")
    public Context context;
    @MetaCon(source = "CONTEXT", name = "event_tag")
    public String eventTag;
    // Starts at -1 rather than 0, which getLiveSaasInteractionType returns until the field is
    // assigned.
    @MetaCon(source = "CONTEXT", name = "live_saas_interaction_type")
    public int liveSaasInteractionType = -1;
    @MetaCon(source = "DATA_SOURCE", name = "live_sdk_status_while_first_click")
    public int liveSdkStatusWhileFirstClick;

    @MetaCon(source = "CONTEXT", name = "dpa_tag")
    public String dpaTag;

    // getHandleChainData returns this same map, not a copy, so changes made through it are seen by
    // every other holder of this ClickData.
    @MetaCon(source = "CONTEXT", name = "handle_chain_data")
    public Map<String, Object> handleChainData;

    @MetaCon(source = "DSL", name = "coupon_scene")
    public int couponScene;
    @MetaCon(source = "DSL", name = "toast")
    public String toast;
    @MetaCon(source = "DSL", name = "has_coupon")
    public boolean hasCoupon;
    @MetaCon(source = "DSL", name = "amount")
    public int amount;
    @MetaCon(source = "DSL", name = "link_url")
    public String linkUrl;
    @MetaCon(source = "DSL", name = "room_id")
    public String roomId;
    @MetaCon(source = "DSL", name = "live_type")
    public int liveType;
    @MetaCon(source = "DSL", name = "live_params")
    public String liveParams;
    @MetaCon(source = "DSL", name = "ec_schema")
    public String ecSchema;

    @MetaCon(source = "DATA_SOURCE", name = "union_session_key")
    public String unionSessionKey;
    @MetaCon(source = "DATA_SOURCE", name = "reward_live")
    public JSONObject rewardLive;
    @MetaCon(source = "DATA_SOURCE", name = "ext")
    public String ext;
    @MetaCon(source = "DATA_SOURCE", name = "sub_convert_link")
    public JSONObject subConvertLink;
    @MetaCon(source = "DATA_SOURCE", name = "ad_id")
    public String adId;
    @MetaCon(source = "DATA_SOURCE", name = "live_info")
    public JSONObject liveInfo;
    @MetaCon(source = "DATA_SOURCE", name = "coupon")
    public JSONObject coupon;
    @MetaCon(source = "DATA_SOURCE", name = "saas_info")
    public JSONObject saasInfo;
    @MetaCon(source = "DATA_SOURCE", name = "deep_link")
    public JSONObject deepLink;
    @MetaCon(source = "DATA_SOURCE", name = "req_id")
    public String reqId;
    @MetaCon(source = "DATA_SOURCE", name = "dynamic_configs")
    public String dynamicConfigs;
    @MetaCon(source = "DATA_SOURCE", name = "saas_on_click_material")
    public JSONObject saasOnClickMaterial;


    // Parsed caches for the JSON fields above, filled by the getters; clearing one to null makes
    // the next getter call parse again.
    public LiveInfo liveInfoData;
    public Coupon couponData;
    public SaasInfo saasInfoData;
    public SaasOnClickMaterial saasOnClickMaterialData;
    public DeepLink deepLinkData;
    public JSONObject extJson;
    public SubConvertLink convertLinkData;


    public View getView() {
        return view;
    }

    public String getDpaTag() {
        return dpaTag;
    }
    @Override
    public String getEcSchema() {
        return ecSchema;
    }

    @Override
    public String getExt() {
        return ext;
    }

    @Override
    public boolean hasRewardLive() {
        // Checks only that reward_live is present, not its isValid entry as AdConvertData.isValid
        // does.
        return rewardLive != null;
    }

    @Override
    public SaasInfo getSaasInfo() {
        if (saasInfoData == null && saasInfo != null) {
            saasInfoData = SaasInfo.fromJson(saasInfo);
        }
        return saasInfoData;
    }

    @Override
    public SaasOnClickMaterial getSaasOnClickMaterial() {
        if (saasOnClickMaterial != null && saasOnClickMaterialData == null) {
            saasOnClickMaterialData = SaasOnClickMaterial.fromJson(saasOnClickMaterial);
        }
        return saasOnClickMaterialData;
    }

    @Override
    public String getLiveParams() {
        return liveParams;
    }

    @Override
    public DeepLink getDeepLink() {
        if (deepLinkData == null) {
            // Built even when deepLink is null. linkUrl replaces the link URL only if it is
            // neither null nor empty, and because this runs once, a later change to linkUrl is not
            // applied.
            deepLinkData = new DeepLink(deepLink);
            if (!TextUtils.isEmpty(linkUrl)) {
                deepLinkData.setLinkUrl(linkUrl);
            }
        }
        return deepLinkData;
    }

    @Override
    public LiveInfo getLiveInfo() {
        if (liveInfo != null && liveInfoData == null) {
            liveInfoData = LiveInfo.fromJson(liveInfo);
        }
        return liveInfoData;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public int getLiveSaasInteractionType() {
        return liveSaasInteractionType;
    }

    public int getLiveSdkStatusWhileFirstClick() {
        return liveSdkStatusWhileFirstClick;
    }

    // The only setter here; it overwrites the value filled from live_sdk_status_while_first_click.
    public void setLiveSdkStatusWhileFirstClick(int liveSdkStatusWhileFirstClick) {
        this.liveSdkStatusWhileFirstClick = liveSdkStatusWhileFirstClick;
    }

    @Override
    public String getDynamicConfigs() {
        return dynamicConfigs;
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map per call, so changes made by one caller are not seen by the next.
        return new HashMap<>();
    }

    @Override
    public String getUnionSessionKey() {
        return unionSessionKey;
    }

    @Override
    public int getLiveType() {
        return liveType;
    }

    public String getEventTag() {
        return eventTag;
    }

    @Override
    public String getReqId() {
        return reqId;
    }

    public Map<String, Object> getHandleChainData() {
        return handleChainData;
    }

    @Override
    public Coupon getCoupon() {
        if (coupon != null && couponData == null) {
            // Parses coupon once, then writes the four DSL values over the result, so they replace
            // whatever the parse put in toast, scene, has-coupon and amount. With coupon null
            // nothing is built and null is returned, even if the DSL values are set.
            couponData = Coupon.fromJson(coupon);
            couponData.setToast(toast);
            couponData.setScene(couponScene);
            couponData.setHasCoupon(hasCoupon);
            couponData.setAmount(amount);
        }
        return couponData;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public JSONObject getExtJson() {
        if (ext != null && extJson == null) {
            // A malformed ext such as "abc" is swallowed, leaving extJson null, so every later
            // call parses again and returns null; valid JSON is parsed once and the same object is
            // returned after.
            try {
                extJson = new JSONObject(ext);
            } catch (JSONException ignored) {
            }
        }
        return extJson;
    }

    @Override
    public SubConvertLink getSubConvertLink() {
        if (convertLinkData == null && subConvertLink != null) {
            // Returns null when subConvertLink is null, unlike AdConvertData.getConvertHelper,
            // which always wraps.
            convertLinkData = new SubConvertLink(subConvertLink, false);
        }
        return convertLinkData;
    }
}
