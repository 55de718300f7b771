// Stand-in for the ShanYan SDK's InitListener (not served by Maven Central): the result of the SDK's start-up.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
