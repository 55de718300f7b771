// Stand-in for MobLink's ActionListener (not served by Maven Central): the result of a MobLink call.
package com.mob.moblink;

public interface ActionListener<T> {
    void onResult(T result);

    void onError(Throwable t);
}
