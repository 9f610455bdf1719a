// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/** Listener of a native ad: e media loaded, a(b, d) error, a(b) clicked, c loaded, d impression. */
public interface s {
    void e(b ad);

    void a(b ad, d error);

    void a(b ad);

    void c(b ad);

    void d(b ad);
}
