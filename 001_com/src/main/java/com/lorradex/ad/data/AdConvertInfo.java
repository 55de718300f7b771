/*
 * Read-only view of one ad's conversion data: ids, web-meta flag, download type, parsed deep link,
 * app info, reward-live and sub-convert helpers, and a validity check; AdConvertData implements
 * it.
 */
package com.lorradex.ad.data;

import com.lorradex.model.AppInfo;
import com.lorradex.model.DeepLink;
import com.lorradex.model.RewardLiveParams;
import com.lorradex.model.SubConvertLink;

public interface AdConvertInfo {
    String getReqId();

    boolean isWebMeta();

    String getAdId();

    RewardLiveParams getRewardLiveHelper();

    DeepLink getDeepLinkParams();

    int getDownloadType();

    AppInfo getAppInfo();

    SubConvertLink getConvertHelper();

    boolean isDoubleDeeplink();

    int getLiveInteractionType();

    boolean isValid();
}
