/*
 * Forwards sendPlayableReward requests to the weakly held player host's sendPlayableReward,
 * ignoring arguments and returning an empty object. Once the host has been collected, calls do
 * nothing.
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
 * Bridge handler for `sendPlayableReward`.
 *
 * Forwards the call to the player host, if it is still alive.
 */
@Metadata(value = {0, 1, 120, 718})
public class SendPlayableRewardHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<PlayerHost> listenerRef;

    public SendPlayableRewardHandler(PlayerHost listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("sendPlayableReward", new SendPlayableRewardHandler(listener));
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        JSONObject response = new JSONObject();
        // The weak reference is read again below and may have been cleared in between, hence the
        // second null check.
        if (listenerRef == null || listenerRef.get() == null) {
            return response;
        }
        PlayerHost listener = listenerRef.get();
        if (listener != null) {
            // No once-only guard here, so each call from the page triggers another reward on the
            // host, and exceptions from it propagate out of invoke.
            listener.sendPlayableReward();
        }
        return response;
    }
}
