// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view that shows a native ad's icon. */
public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
