/*
 * Serves getAppManage by asking the weakly held player host for its app-manage info through
 * buildAppManage. invoke calls buildAppManage directly and ignores the request arguments and
 * context.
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
 * Bridge handler for `getAppManage`.
 * <p>
 * Returns the app-manage {@link JSONObject} from {@link PlayerHost}, falling
 * back to an empty object when the host is gone or throws.
 */
@Metadata(value = {0, 1, 120, 156})
public class GetAppManageHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<PlayerHost> listenerRef;

    public GetAppManageHandler(PlayerHost listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    // response starts as an empty object, so each early return, and any Throwable caught below
    // (including Errors), yields {}.
    public JSONObject buildAppManage() {
        JSONObject response = new JSONObject();
        try {
            if (listenerRef == null) {
                return response;
            }
            PlayerHost listener = listenerRef.get();
            if (listener == null) {
                return response;
            }

            // If the host throws, the assignment never completes and response stays empty. If the
            // host returns null, that null is what invoke returns.
            response = listener.getAppManageInfo();
        } catch (Throwable throwable) {
        }
        return response;
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("getAppManage", new GetAppManageHandler(listener));
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        return buildAppManage();
    }
}
