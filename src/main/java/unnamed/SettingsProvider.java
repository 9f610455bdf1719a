package unnamed;

import com.app.voicetyping.keyboard.tamil.LatinIME;

/**
 * Hands out the keyboard's settings as they are now.
 */
public final class SettingsProvider {
    private static final SettingsProvider INSTANCE = new SettingsProvider();

    public static SettingsProvider getInstance() {
        return INSTANCE;
    }

    public KeyboardAttributes getCurrent() {
        // A fresh object on every call, so preference changes show at the next call without a
        // reload.
        return new KeyboardAttributes(LatinIME.currentService);
    }
}
