// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/** An ad error. */
public class d {
    public final String message;

    public d(String message) {
        this.message = message;
    }
}
