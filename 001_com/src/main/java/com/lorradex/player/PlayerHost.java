package com.lorradex.player;

import org.json.JSONObject;

/**
 * The player screen behind the bridge handlers: they report page events to it and read its state.
 */
public interface PlayerHost {
    void onBusinessStatus(int status, int value);

    void setPlaySpeedRatio(float ratio);

    JSONObject getAppManageInfo();

    boolean getRewardStatus();

    void sendPlayableReward();

    void onPageFinished();
}
