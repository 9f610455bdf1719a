// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native banner ad. It never fills by itself: a load reports an error to its listener unless a
 * test has called fillNextLoad, in which case that one load reports the ad as loaded.
 */
public class NativeBannerAd implements Ad {
    private static boolean fillNextLoad;
    private final String placementId;
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fills = fillNextLoad;
        fillNextLoad = false;
        if (fills) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("No fill for " + placementId));
        }
    }

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Gives the placement id here, not the advertiser's name as the SDK does.
     */
    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }
}
