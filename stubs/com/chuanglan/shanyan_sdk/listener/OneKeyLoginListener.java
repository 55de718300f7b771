// Stand-in for the ShanYan SDK's OneKeyLoginListener (not served by Maven Central): the result of one-click login (the token).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
