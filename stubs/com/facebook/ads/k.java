// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial ad. It never fills by itself: c() stays false unless a test has called
 * fillNextLoad before a load. Showing a loaded ad dismisses it at once through the listener.
 */
public class k implements b {
    private static boolean fillNextLoad;
    private boolean loaded;
    private m listener;

    public k(Context context, String placementId) {
    }

    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    /** Loads the ad. */
    public void a() {
        loaded = fillNextLoad;
        fillNextLoad = false;
    }

    /** Whether an ad is loaded. */
    public boolean c() {
        return loaded;
    }

    public void a(m listener) {
        this.listener = listener;
    }

    /** Shows the ad, which is closed at once. */
    public void d() {
        loaded = false;
        listener.b(this);
    }

    /** Destroys the ad. */
    public void b() {
        loaded = false;
    }
}
