/*
 * Maps the boolean dark-theme preference to one of two style resources; an unset preference gives
 * LIGHT.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.app.voicetyping.keyboard.tamil.R;

/**
 * The keyboard's two themes, chosen in the settings screen.
 */
public enum KeyboardTheme {
    LIGHT(R.style.KeyboardTheme_Light),
    DARK(R.style.KeyboardTheme_Dark);

    public static final String PREF_DARK_THEME = "dark_theme";

    /**
     * Style resource applied for the theme; visible only inside the package.
     */
    final int styleId;

    KeyboardTheme(final int styleId) {
        this.styleId = styleId;
    }

    public static KeyboardTheme getKeyboardTheme(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DARK_THEME, false) ? DARK : LIGHT;
    }
}
