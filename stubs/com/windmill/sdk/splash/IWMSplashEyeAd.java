// Stand-in for the WindMill (ToBid) ad SDK's splash.IWMSplashEyeAd (not served by Maven Central): the
// small "eye" view a splash may leave after closing; this stand-in leaves none.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
