/*
 * Handles changePlaySpeedRatio by reading a float ratio from the request and handing it to the
 * player host's setPlaySpeedRatio. The host is held through a weak reference, so the handler does
 * not keep it alive, and once it is collected the call does nothing. The page always receives an
 * empty object, whether or not the speed changed.
 */
package com.lorradex.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.meta.Metadata;
import com.lorradex.player.PlayerHost;

/**
 * Bridge handler for `changePlaySpeedRatio`.
 *
 * Asks the player host to change the playback speed ratio; ratios outside
 * (0, 3] are ignored.
 */
@Metadata(value = {0, 1, 120, 83})
public class ChangePlaySpeedRatioHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<PlayerHost> listenerRef;

    public ChangePlaySpeedRatioHandler(PlayerHost listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("changePlaySpeedRatio", new ChangePlaySpeedRatioHandler(listener));
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject args, @NonNull CallContext context) throws Exception {
        // Dereferences once into a local, so the host cannot be collected between the null check
        // and its use.
        PlayerHost host = listenerRef == null ? null : listenerRef.get();
        if (host == null) {
            return new JSONObject();
        }

        // optDouble yields NaN when ratio is missing or not numeric. NaN fails both comparisons
        // below, so such requests are dropped like 0 or 3.5.
        float ratio = (float) args.optDouble("ratio");

        if (ratio > 0 && ratio <= 3) {
            // 通知播放器改变播放速度
            host.setPlaySpeedRatio(ratio);
        }
        return new JSONObject();
    }
}
