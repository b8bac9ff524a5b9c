/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad;

import android.app.Activity;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    /**
     * Stored and never read here, so enabling it changes nothing, unlike in the SDK.
     */
    private boolean debug;
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    /** Keeps the options; there is no ad network to start. Returns true. */
    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
