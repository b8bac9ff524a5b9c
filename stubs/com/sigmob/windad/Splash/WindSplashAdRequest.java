/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    /**
     * These settings are stored and never read in this stub, while the SDK applies them when it
     * loads the splash.
     */
    private boolean disableAutoHideAd;
    private int fetchDelay;
    private String appTitle;
    private String appDesc;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
