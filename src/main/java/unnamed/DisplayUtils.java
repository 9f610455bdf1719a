package unnamed;

import android.content.res.Resources;

/**
 * The keyboard's size on this display.
 */
public final class DisplayUtils {
    private static final int KEYBOARD_HEIGHT_DP = 200;

    public static int getDefaultKeyboardWidth(final Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    /** At most half the display, so that the field stays in sight. */
    public static int getKeyboardHeight(final Resources res, final KeyboardAttributes attributes) {
        // For example, 200 dp at density 2 is 400 px; on a display 700 px tall, half the height
        // (350) is smaller and wins.
        return (int) Math.min(KEYBOARD_HEIGHT_DP * res.getDisplayMetrics().density,
                res.getDisplayMetrics().heightPixels / 2f);
    }
}
