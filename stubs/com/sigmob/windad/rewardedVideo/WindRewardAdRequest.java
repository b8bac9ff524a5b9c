/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }
}
