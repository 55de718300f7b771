package com.evlarix.xbox.sdk.webview;

/**
 * Receives what a page handler returned to {@link DWebView#callHandler}.
 */
public interface OnReturnValue<T> {

    void onValue(T retValue);
}
