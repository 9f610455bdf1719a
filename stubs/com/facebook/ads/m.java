// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/** Listener of an interstitial ad; b is called when the shown ad is dismissed. */
public interface m extends s {
    void b(b ad);
}
