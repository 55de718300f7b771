/*
 * Answers getSendRewardStatus with {"isReward": value} taken from the weakly held player host's
 * getRewardStatus. It returns an empty object once the host has been collected. Request arguments
 * are ignored.
 */
package com.lorradex.handler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.meta.Metadata;
import com.lorradex.player.PlayerHost;

/**
 * Bridge handler for `getSendRewardStatus`.
 *
 * Returns `{"isReward": ...}` with the player host's reward status.
 */
@Metadata(value = {0, 1, 120, 167})
public class GetSendRewardStatusHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<PlayerHost> listenerRef;

    public GetSendRewardStatusHandler(PlayerHost listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("getSendRewardStatus", new GetSendRewardStatusHandler(listener));
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        JSONObject response = new JSONObject();
        // The weak reference is read twice, here and below. The host can be collected in between,
        // so the second read is null-checked again before use.
        if (listenerRef == null || listenerRef.get() == null) {
            return response;
        }
        PlayerHost listener = listenerRef.get();
        if (listener != null) {
            // Unlike buildAppManage, nothing here catches exceptions from getRewardStatus; they
            // propagate out of invoke.
            response.put("isReward", listener.getRewardStatus());
        }
        return response;
    }
}
