// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad. It never fills by itself: isLoaded stays false unless a test has called
 * fillNextLoad before a load. Showing a loaded ad closes it at once through the listener.
 */
public class InterstitialAd {
    private static boolean fillNextLoad;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    /**
     * Ignored here; the SDK keeps it and loadAd fails without one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = fillNextLoad;
        fillNextLoad = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
