/*
 * Forwards each pageFinished bridge call to the player host's onPageFinished, ignoring arguments
 * and returning an empty object. The host is held strongly in a final field, so it stays reachable
 * as long as this handler does.
 */
package com.lorradex.handler;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.meta.Metadata;
import com.lorradex.player.PlayerHost;

/**
 * Bridge handler for `pageFinished`.
 *
 * Tells the player host that the page has finished.
 */
@Metadata(value = {0, 1, 120, 224})
public class PageFinishedHandler extends BridgeMethod<JSONObject, JSONObject> {
    public final PlayerHost listener;

    public PageFinishedHandler(PlayerHost listener) {
        this.listener = listener;
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("pageFinished", new PageFinishedHandler(listener));
    }

    @Nullable
    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        JSONObject response = new JSONObject();
        // A null host makes the call a no-op. There is no once-only guard, so each pageFinished
        // call reaches the host again.
        if (listener != null) {
            listener.onPageFinished();
        }
        return response;
    }
}
