// Stand-in for the WindMill (ToBid) ad SDK's splash.WMSplashAd (not served by Maven Central): a splash
// for one request. loadAdAndShow answers onSplashAdFailToLoad when the SDK has not started, the
// request has no placement or the network has no fill (WindMillAd.noFill); else load, present and
// close, on the main looper, through the listener.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        final String placementId = request == null ? null : request.getPlacementId();
        handler.post(() -> {
            if (listener == null) return;
            if (!WindMillAd.sharedAds().isInit()) {
                listener.onSplashAdFailToLoad(new WindMillError(1, "SDK未初始化"), placementId);
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onSplashAdFailToLoad(new WindMillError(2, "广告位为空"), placementId);
                return;
            }
            if (WindMillAd.noFill) {
                listener.onSplashAdFailToLoad(new WindMillError(4, "无广告填充"), placementId);
                return;
            }
            listener.onSplashAdSuccessLoad(placementId);
            AdInfo adInfo = new AdInfo(0, "WindMill", placementId, null);
            listener.onSplashAdSuccessPresent(adInfo);
            listener.onSplashClosed(adInfo, null);
        });
    }
}
