// Stand-in for the ShanYan one-click login SDK's OneKeyLoginManager (not served by Maven Central).
// init starts it for the app id given (1022), pre-authentication and the auth page answer through the
// listeners given (1000), and the login answers a token derived from the request: the app id, the
// package, the SIM's operator and the moment of the request.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INIT_SUCCESS = 1022;
    public static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    private boolean initialized;
    private int preLoginTimeoutSeconds;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** CMCC, CUCC or CTCC from the SIM's operator code, else UNKNOWN. */
    public String getOperatorType(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "UNKNOWN";
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }

    public void setTimeOutForPreLogin(int seconds) {
        preLoginTimeoutSeconds = seconds;
    }

    public void init(Context ctx, String appId, InitListener listener) {
        if (ctx == null || appId == null) {
            initialized = false;
            listener.getInitStatus(CODE_FAILED, message("context and appId are required"));
            return;
        }
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.appId = appId;
        initialized = true;
        listener.getInitStatus(CODE_INIT_SUCCESS, message("init success"));
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        if (!initialized) {
            listener.authenticationRespond(CODE_FAILED, message("not initialized"));
            return;
        }
        listener.authenticationRespond(CODE_INIT_SUCCESS, operatorJson().toString());
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (!initialized) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, message("not initialized"));
            return;
        }
        openListener.getOpenLoginAuthStatus(CODE_SUCCESS, operatorJson().toString());
        String request = appId + "|" + context.getPackageName() + "|" + getOperatorType(context) + "|" + System.nanoTime();
        String token = UUID.nameUUIDFromBytes(request.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        JSONObject result = new JSONObject();
        try {
            result.put("token", token);
        } catch (JSONException ignored) {
        }
        loginListener.getOneKeyLoginStatus(CODE_SUCCESS, result.toString());
    }

    private JSONObject operatorJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("operator", getOperatorType(context));
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static String message(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", text);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
