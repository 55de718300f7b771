// Stand-in for the WindMill (ToBid) ad SDK's models.AdInfo (not served by Maven Central): the facts of
// the ad being shown (network, placement, group), handed to the show callbacks.
package com.windmill.sdk.models;

public class AdInfo {
    private final int networkId;
    private final String networkName;
    private final String placementId;
    private final String groupId;

    public AdInfo(int networkId, String networkName, String placementId, String groupId) {
        this.networkId = networkId;
        this.networkName = networkName;
        this.placementId = placementId;
        this.groupId = groupId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getGroupId() {
        return groupId;
    }
}
