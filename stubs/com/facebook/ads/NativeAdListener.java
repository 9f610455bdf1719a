// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/** Listener of a native ad. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
