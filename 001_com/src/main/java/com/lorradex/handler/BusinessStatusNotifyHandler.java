/*
 * Maps each businessStatusNotify request from the page onto onBusinessStatus calls on a strongly
 * held player host. Status 0 sends (0, 0). Status 1 sends (1, 1) for completed and (1, 2) for
 * finished. Status 2 sends (2, callUpStatus). register installs a fresh handler under that name,
 * so the once-only flags belong to that one instance and nothing here resets them. Every path,
 * including a null request or null host, returns an empty JSON object.
 */
package com.lorradex.handler;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.meta.Metadata;
import com.lorradex.player.PlayerHost;

/**
 * Bridge handler for `businessStatusNotify`.
 *
 * <p>Each request describes the current business status. We translate it
 * into player host callbacks, and apply one-time guards for the
 * completed/finished flags.
 */
@Metadata(value = {0, 1, 120, 27})
public class BusinessStatusNotifyHandler extends BridgeMethod<JSONObject, JSONObject> {
    public PlayerHost listener;
    // Paired with compareAndSet below, so only the one call that flips this from false to true
    // reports the flag, even when invocations run concurrently.
    public AtomicBoolean completedFired = new AtomicBoolean(false);
    public AtomicBoolean finishedFired = new AtomicBoolean(false);

    public BusinessStatusNotifyHandler(PlayerHost listener) {
        this.listener = listener;
    }

    public static void register(BridgeRegistry registry, PlayerHost listener) {
        registry.registerMethod("businessStatusNotify", new BusinessStatusNotifyHandler(listener));
    }

    @Nullable
    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        JSONObject response = new JSONObject();
        if (args == null) {
            return response;
        }
        if (listener == null) {
            return response;
        }

        // A missing status defaults to 0 and so reports (0, 0); values other than 0, 1 and 2 fall
        // through with no callback at all.
        int status = args.optInt("status", 0);

        if (status == 0) {
            listener.onBusinessStatus(0, 0);
        } else if (status == 1) {
            // each flag is reported to the host at most once
            int completed = args.optInt("completed", 0);
            int finished = args.optInt("finished", 0);

            // Example: the first request {status:1, completed:1, finished:1} sends (1, 1) then (1,
            // 2). An identical later request sends nothing, because both flags are already true.
            if (completed == 1 && completedFired.compareAndSet(false, true)) {
                listener.onBusinessStatus(1, 1);
            }

            if (finished == 1 && finishedFired.compareAndSet(false, true)) {
                listener.onBusinessStatus(1, 2);
            }
        } else if (status == 2) {
            // A missing callUpStatus defaults to 0 and is passed through without range checks.
            int callUpStatus = args.optInt("callUpStatus", 0);
            listener.onBusinessStatus(2, callUpStatus);
        }

        return response;
    }
}
