/*
 * Read-only view of download data: download config, app info, app manage, market URL, both-open
 * and invalid-URL flags, ids, and ext parsed as JSON; DownloadData implements it and derives
 * getAdIdFromJson from that ext.
 */
package com.lorradex.ad.data;

import com.lorradex.model.AppInfo;
import com.lorradex.model.AppManage;
import com.lorradex.model.DownloadConfig;

import org.json.JSONObject;

public interface DownloadInfo2 {
    DownloadConfig getDownloadConfig();

    AppInfo getAppInfo();

    boolean isNotValidDownloadUrl();

    boolean isIfBothOpen();

    String getAdIdFromJson();

    JSONObject getExtJson();

    String getMarketUrl();

    String getUnionSessionKey();

    AppManage getAppManage();

    String getReqId();

    String getAdId();
}
