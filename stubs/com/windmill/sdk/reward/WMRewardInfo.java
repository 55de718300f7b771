// Stand-in for the WindMill (ToBid) ad SDK's reward.WMRewardInfo (not served by Maven Central): the
// reward handed to onVideoRewarded.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
