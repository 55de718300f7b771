// Stand-in for MobPush's MobPushCallback (not served by Maven Central): an asynchronous answer.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
