// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The AdChoices view of a native ad. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
