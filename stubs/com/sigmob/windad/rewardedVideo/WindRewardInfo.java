/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    /** Whether the video was watched to the end. */
    public boolean isComplete() {
        return complete;
    }
}
