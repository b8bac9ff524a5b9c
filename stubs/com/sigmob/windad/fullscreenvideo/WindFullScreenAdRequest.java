/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.fullscreenvideo;

import java.util.Map;

public class WindFullScreenAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WindFullScreenAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
