/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Having no ad, reports onVideoAdLoadError, posted to the main looper, to the listener set by
     * then (the app sets it right after calling loadAd).
     */
    public void loadAd(Activity activity, final WindRewardAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdLoadError(WindAdError.ERROR_NO_AD, request.getPlacementId());
                }
            }
        });
    }

    /** Never ready: nothing was ever loaded. */
    public boolean isReady(String placementId) {
        return false;
    }

    /** Reports onVideoAdPlayError, posted to the main looper, as there is nothing to show. */
    public boolean show(Activity activity, final WindRewardAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdPlayError(WindAdError.ERROR_NO_AD, request.getPlacementId());
                }
            }
        });
        // Always false here. The SDK plays a loaded ad instead.
        return false;
    }
}
