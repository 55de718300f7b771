// Stand-in for ShareSDK's ShareSDKCallback (not served by Maven Central): an asynchronous answer.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T data);
}
