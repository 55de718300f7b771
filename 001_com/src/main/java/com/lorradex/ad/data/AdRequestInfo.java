/*
 * Read-only view of what ClickData holds for a click: session key, room id, live type and params,
 * ec schema, dynamic configs, deep link, coupon, Saas data, sub-convert link, ext as both string
 * and parsed JSON, and whether reward-live data exists.
 */
package com.lorradex.ad.data;

import com.lorradex.model.Coupon;
import com.lorradex.model.DeepLink;
import com.lorradex.model.LiveInfo;
import com.lorradex.model.SaasInfo;
import com.lorradex.model.SaasOnClickMaterial;
import com.lorradex.model.SubConvertLink;

import org.json.JSONObject;

public interface AdRequestInfo {
    String getUnionSessionKey();

    String getRoomId();

    String getLiveParams();

    String getEcSchema();

    boolean hasRewardLive();

    String getDynamicConfigs();

    SaasInfo getSaasInfo();

    SaasOnClickMaterial getSaasOnClickMaterial();

    DeepLink getDeepLink();

    LiveInfo getLiveInfo();

    Coupon getCoupon();

    JSONObject getExtJson();

    String getReqId();

    String getExt();

    int getLiveType();

    String getAdId();

    SubConvertLink getSubConvertLink();
}
