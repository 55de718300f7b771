/*
 * Read-only view of a landing target: mini-app info, target URL and ext string; LandingPageInfo
 * implements it.
 */
package com.lorradex.ad.data;

import com.lorradex.model.MiniAppInfo;

public interface AdLandingInfo {
    MiniAppInfo getMiniAppInfo();

    String getTargetUrl();

    String getExt();
}
