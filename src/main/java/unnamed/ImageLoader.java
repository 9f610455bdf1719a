/*
 * Keeps a context and a drawable resource id between chained calls, and into() sets that drawable
 * on an ImageView.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a drawable in an image view: ImageLoader.with(context).load(resId).into(view).
 */
public final class ImageLoader {
    private final Context context;
    private int resId;

    private ImageLoader(final Context context) {
        this.context = context;
    }

    public static ImageLoader with(final Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(final int resId) {
        this.resId = resId;
        return this;
    }

    public void into(final ImageView view) {
        // Loads on the calling thread; load must come before into, or resource id 0 is looked up.
        view.setImageDrawable(context.getDrawable(resId));
    }
}
