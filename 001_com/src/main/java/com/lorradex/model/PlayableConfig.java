/*
 * Keeps the playable reward type read from JSON under one key, which writeToJson writes back under
 * the same key. Static helpers derive values for a request: whether its response size is
 * landscape, and the reward type in effect.
 */
package com.lorradex.model;

import android.text.TextUtils;

import com.lorradex.meta.Metadata;
import com.lorradex.sdk.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(V = {0, 1, 35, 740})
public class PlayableConfig {
    private static final String KEY_REWARD_TYPE = "playable_reward_type";
    public int rewardType = 0;

    // Returns 1 when the ad size ("WxH") is wider than it is tall, otherwise 0.
    public static int isLandscape(AdRequest request) {
        String sspSize = null;
        var m = AdResponseParser.getResponse(request);
        if (m != null) {
            sspSize = m.getSize();
        }
        try {
            if (TextUtils.isEmpty(sspSize)) {
                return 0;
            }
            // For example 640x360 gives 1 and 360x640 gives 0. A size without x gives 0, and
            // non-numeric parts throw and are caught as 0.
            var xy = sspSize.split("x");
            if (xy.length < 2) {
                return 0;
            }
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            if (x > y) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    private static PlayableConfig getConfig(AdRequest request) {
        return request == null ? null : request.getPlayableConfig();
    }


    public static int getRewardType(AdRequest request) {
        var config = getConfig(request);
        if (config == null) {
            return 0;
        }
        int type = 0;
        // Only 0 and 1 are kept, and anything else becomes 0. A kept value is forced to 1 when
        // there is no user id and the request fails the feature check; for example, rewardType 0
        // with an empty user id and an unsupported request gives 1.
        if (config.rewardType < 0) {
            type = 0;
        } else if (config.rewardType > 1) {
            type = 0;
        } else {
            type = config.rewardType;
            if (TextUtils.isEmpty(SdkContext.getInstance().getUserId()) && !FeatureChecker.isSupported(request)) {
                type = 1;
            }
        }
        return type;
    }

    public PlayableConfig(JSONObject json) {
        // A null object or a missing key leaves rewardType at 0.
        if (json == null) {
            return;
        }
        this.rewardType = json.optInt(KEY_REWARD_TYPE, 0);
    }

    public void writeToJson(JSONObject json) {
        try {
            json.put(KEY_REWARD_TYPE, rewardType);
        } catch (JSONException e) {
        }
    }
}
