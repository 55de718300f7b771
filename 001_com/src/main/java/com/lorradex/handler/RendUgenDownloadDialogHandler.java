/*
 * Receives RendUgenDownloadDialogState reports from the page and routes them to a
 * DownloadDialogCallback. Code 200 calls onSuccess; any other code calls onError with the code and
 * the errorMsg text. invoke runs handleResult first and then returns the empty object from
 * emptyResponse, so the page gets {} whatever the outcome.
 */
package com.lorradex.handler;

import org.json.JSONObject;

import com.lorradex.download.DownloadDialogCallback;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 120, 155})
public class RendUgenDownloadDialogHandler extends BridgeMethod<JSONObject, JSONObject> {
    // Held strongly, and it may be null, in which case every report is silently dropped.
    public DownloadDialogCallback callback;

    public RendUgenDownloadDialogHandler(DownloadDialogCallback callback) {
        this.callback = callback;
    }

    public JSONObject emptyResponse() {
        return new JSONObject();
    }

    public static void register(BridgeRegistry registry, DownloadDialogCallback callback) {
        registry.registerMethod("RendUgenDownloadDialogState", new RendUgenDownloadDialogHandler(callback));
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        handleResult(args);
        return emptyResponse();
    }

    private void handleResult(JSONObject args) {
        if (args == null || callback == null) {
            return;
        }

        // optInt yields 0 when code is missing or not numeric. Such a request therefore goes to
        // onError(0, msg), not onSuccess.
        int code = args.optInt("code");

        if (code == 200) {
            callback.onSuccess();
        } else {
            // 其他 code 都是错误场景，均通过 error 回调
            String msg = args.optString("errorMsg");
            callback.onError(code, msg);
        }
    }
}
