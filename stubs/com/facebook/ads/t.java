// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native banner ad. It never fills by itself: a load reports an error to its listener unless a
 * test has called fillNextLoad, in which case that one load reports the ad as loaded.
 */
public class t implements b {
    private static boolean fillNextLoad;
    private final String placementId;
    private s listener;

    public t(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    public void a(s listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void i() {
        boolean fills = fillNextLoad;
        fillNextLoad = false;
        if (fills) {
            listener.c(this);
        } else {
            listener.a(this, new d("No fill for " + placementId));
        }
    }

    /** Unregisters the ad's views. */
    public void w() {
    }

    /** The call to action text. */
    public String p() {
        return "Open";
    }

    /** Whether the ad has a call to action. */
    public boolean l() {
        return true;
    }

    /** The title. */
    public String n() {
        return placementId;
    }

    /** The social context. */
    public String q() {
        return "";
    }

    /** The sponsored label. */
    public String r() {
        return "Sponsored";
    }

    /** Registers the ad's views for clicks. */
    public void a(View adView, AdIconView iconView, List<View> clickableViews) {
    }
}
