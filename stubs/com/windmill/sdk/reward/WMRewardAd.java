// Stand-in for the WindMill (ToBid) ad SDK's reward.WMRewardAd (not served by Maven Central): a reward
// video for one request. loadAd answers onVideoAdLoadSuccess, or onVideoAdLoadError when the SDK has not
// started, the request has no placement or the network has no fill (WindMillAd.noFill); show plays
// the loaded ad once (play start, end, reward, close), or answers onVideoAdPlayError when nothing is
// loaded. Answers come on the main looper, through the listener set at that time (set in either of
// the two forms the app uses).
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;
    private String loadFailMessages;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public WMRewardAdListener getRewardedAdListener() {
        return listener;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public String getLoadFailMessages() {
        return loadFailMessages;
    }

    public void loadAd() {
        final String placementId = request == null ? null : request.getPlacementId();
        handler.post(() -> {
            WindMillError error = null;
            if (!WindMillAd.sharedAds().isInit()) {
                error = new WindMillError(1, "SDK未初始化");
            } else if (placementId == null || placementId.isEmpty()) {
                error = new WindMillError(2, "广告位为空");
            } else if (WindMillAd.noFill) {
                error = new WindMillError(4, "无广告填充");
            }
            if (error != null) {
                ready = false;
                loadFailMessages = error.toString();
                if (listener != null) listener.onVideoAdLoadError(error, placementId);
                return;
            }
            ready = true;
            loadFailMessages = null;
            if (listener != null) listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public void show(Activity activity, Map<String, ?> options) {
        final String placementId = request == null ? null : request.getPlacementId();
        final boolean canPlay = ready;
        ready = false;
        handler.post(() -> {
            if (listener == null) return;
            if (!canPlay) {
                listener.onVideoAdPlayError(new WindMillError(3, "广告未就绪"), placementId);
                return;
            }
            AdInfo adInfo = new AdInfo(0, "WindMill", placementId, null);
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
            listener.onVideoAdClosed(adInfo);
        });
    }

    public void showAd(Activity activity, Map<String, Object> options) {
        show(activity, options);
    }
}
