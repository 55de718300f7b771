// Stand-in for the WindMill (ToBid) ad SDK's splash.WMSplashAdListener (not served by Maven Central):
// the splash callbacks. The close callback comes in the two forms the app implements (the two-argument
// one hands over to the one-argument one); a present failure is optional to implement.
package com.windmill.sdk.splash;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMSplashAdListener {
    void onSplashAdSuccessPresent(AdInfo adInfo);

    void onSplashAdSuccessLoad(String placementId);

    void onSplashAdFailToLoad(WindMillError error, String placementId);

    void onSplashAdClicked(AdInfo adInfo);

    default void onSplashAdFailToPresent(WindMillError error, String placementId) {
    }

    default void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
        onSplashClosed(adInfo);
    }

    default void onSplashClosed(AdInfo adInfo) {
    }
}
