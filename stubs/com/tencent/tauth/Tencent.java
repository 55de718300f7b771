// Stand-in for the QQ open SDK's Tencent (not served by Maven Central). shareToQQ answers through the
// listener given: onComplete with the request's type when the request is complete, onError when it
// lacks what its type needs. onActivityResultData hands an activity result to the listener given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authority;

    private Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        if (appId == null || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context, authority);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", null));
            return;
        }
        if (activity == null || params == null) {
            listener.onError(new UiError(-6, "activity and params are required", null));
            return;
        }
        int reqType = params.getInt("req_type", 1);
        if (reqType == 5 && params.getString("imageLocalUrl") == null) {
            listener.onError(new UiError(-6, "an image share needs imageLocalUrl", null));
            return;
        }
        if (reqType == 1 && params.getString("title") == null) {
            listener.onError(new UiError(-6, "a share needs a title", null));
            return;
        }
        JSONObject res = new JSONObject();
        try {
            res.put("ret", 0);
            res.put("appid", appId);
            res.put("req_type", reqType);
        } catch (JSONException ignored) {
        }
        listener.onComplete(res);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        JSONObject res = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    res.put(key, String.valueOf(extras.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        listener.onComplete(res);
        return true;
    }
}
