// Stand-in for the ShanYan SDK's OpenLoginAuthListener (not served by Maven Central): the result of opening the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
