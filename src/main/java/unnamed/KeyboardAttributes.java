/*
 * Builds a snapshot of the keyboard's settings from the default shared preferences and the current
 * resource configuration, once per construction, so a later preference change reaches the keyboard
 * only through a new instance. The voice key and key preview flags default to on when unset, and
 * the split and preview animation fields are fixed values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

/**
 * The settings the keyboard reads when it loads. The key preview's dismiss delay and animation
 * values are the platform key view's own, and there is no split layout.
 */
public class KeyboardAttributes {
    public static final String PREF_KEY_PREVIEW_POPUP = "key_preview_popup";
    public static final String PREF_VOICE_INPUT_KEY = "voice_input_key";

    public final boolean keyPreviewPopupOn;
    public final boolean showsVoiceInputKey;
    public final boolean hasHardwareKeyboard;
    public final boolean isSplitKeyboardEnabled = false;
    /**
     * Fixed: scales of 1 and durations of 0 leave the preview unanimated, and the dismiss delay is
     * always 70.
     */
    public final int keyPreviewPopupDismissDelay = 70;
    public final boolean hasCustomKeyPreviewAnimationParams = false;
    public final float keyPreviewShowUpStartXScale = 1f;
    public final float keyPreviewShowUpStartYScale = 1f;
    public final int keyPreviewShowUpDuration = 0;
    public final float keyPreviewDismissEndXScale = 1f;
    public final float keyPreviewDismissEndYScale = 1f;
    public final int keyPreviewDismissDuration = 0;

    public KeyboardAttributes(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        keyPreviewPopupOn = prefs.getBoolean(PREF_KEY_PREVIEW_POPUP, true);
        showsVoiceInputKey = prefs.getBoolean(PREF_VOICE_INPUT_KEY, true);
        final Configuration config = context.getResources().getConfiguration();
        // Any keyboard type other than NOKEYS counts, an undefined one included, and only while it
        // is not reported hidden; a keyboard reported with HARDKEYBOARDHIDDEN_YES gives false.
        hasHardwareKeyboard = config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
    }
}
