// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The AdChoices view of a native ad. */
public class c extends View {
    public c(Context context, t ad, boolean expandable) {
        super(context);
    }
}
