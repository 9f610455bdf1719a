// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial ad. It never fills by itself: isAdLoaded() stays false unless a test has called
 * fillNextLoad before a load. Showing a loaded ad dismisses it at once through the listener.
 */
public class InterstitialAd implements Ad {
    private static boolean fillNextLoad;
    private boolean loaded;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    /**
     * Calls no listener here; the SDK reports onAdLoaded or onError.
     */
    public void loadAd() {
        loaded = fillNextLoad;
        fillNextLoad = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Shows the ad, which is closed at once. */
    public void show() {
        loaded = false;
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
