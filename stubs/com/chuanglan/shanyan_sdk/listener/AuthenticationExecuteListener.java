// Stand-in for the ShanYan SDK's AuthenticationExecuteListener (not served by Maven Central): the result of pre-authentication.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
