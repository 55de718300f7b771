/*
 * Holds four per-category limits (splash, reward, brand, other), each defaulting to 10, which
 * parseConfig refreshes from a JSON object. Callers can notify an optional listener after a
 * change.
 */
package com.lorradex.config2;

import android.content.Context;

import com.lorradex.listener.ConfigListener;
import com.lorradex.log.Logger2;

import org.json.JSONObject;

public class MediaConfig {
    public static int brandLimit = 10;
    public static ConfigListener listener;
    public static int otherLimit = 10;
    public static int rewardLimit = 10;
    public static int splashLimit = 10;

    public static int getOtherLimit() {
        return otherLimit;
    }

    public static void init(Context context) {
    }

    public static int getSplashLimit() {
        return splashLimit;
    }

    public static int getBrandLimit() {
        return brandLimit;
    }

    public static int getRewardLimit() {
        return rewardLimit;
    }

    /**
     * Keys absent from the object reset to 10 rather than keeping earlier values. Negatives become
     * 10, while 0 is kept; for example, {"splash":-3,"reward":0} gives splash 10, reward 0, brand
     * 10, other 10. A null object leaves all limits unchanged.
     */
    public static void parseConfig(JSONObject JSONObject) {
        if (JSONObject == null) {
            return;
        }
        try {
            splashLimit = JSONObject.optInt("splash", 10);
            rewardLimit = JSONObject.optInt("reward", 10);
            brandLimit = JSONObject.optInt("brand", 10);
            int other = JSONObject.optInt("other", 10);
            otherLimit = other;
            if (splashLimit < 0) {
                splashLimit = 10;
            }
            if (rewardLimit < 0) {
                rewardLimit = 10;
            }
            if (brandLimit < 0) {
                brandLimit = 10;
            }
            if (other < 0) {
                otherLimit = 10;
            }

        } catch (Throwable e) {
            Logger2.e("MediaConfig", e.getMessage());
        }

    }

    public static void setListener(ConfigListener configListener) {
        listener = configListener;
    }

    /**
     * parseConfig does not call this itself, so callers must notify after parsing; nothing happens
     * when no listener is set.
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onConfigChanged();
        }

    }
}
