// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/** An ad error. */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
