/*
 * Repeats a click while a view stays pressed, using one main-thread Handler and a Runnable that
 * reposts itself; touchedView carries the pressed view from onTouch to the repeats.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch, again after the initial interval and then every normal interval while the
 * view is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // Reposts before clicking, so each period counts from the start of a click: with
            // intervals 400 and 100, clicks fall at 0, 400, 500 and 600 ms.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(final int initialInterval, final int normalInterval,
                               final View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view;
                // Drops any pending repeat first, so a second down never leaves two chains
                // running.
                handler.removeCallbacks(repeater);
                handler.postDelayed(repeater, initialInterval);
                clickListener.onClick(view);
                // Returning true on down is what keeps the following move, up and cancel events
                // coming to this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                return true;
        }
        // Moves fall through to here and do not stop the repeating; only up or cancel do.
        return false;
    }
}
