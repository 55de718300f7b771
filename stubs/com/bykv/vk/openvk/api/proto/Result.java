// Stand-in for the open ad SDK's (com.bykv.vk.openvk) plugin API Result (not served by Maven
// Central): a call's outcome, as com.lorradex.valueset.ResultBuilder builds it.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
