/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad), which no registry serves. It holds only the
 * members this app calls and has no ads: a splash reports onSplashAdFailToPresent, a rewarded
 * video is never ready and its load reports onVideoAdLoadError.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {

    /**
     * Loads and shows a splash at once, as the SDK does. Having no ad, it reports
     * onSplashAdFailToPresent with the request's placement id, posted to the main looper.
     */
    public WindSplashAD(Activity activity, ViewGroup container, final WindSplashAdRequest request, final WindSplashADListener listener) {
        // The activity and container are never used in this stub. The SDK shows the splash inside
        // the container.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_NO_AD, request.getPlacementId());
            }
        });
    }
}
