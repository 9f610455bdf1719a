/*
 * Builds keyboards from one of three XML layouts for an element id and caches them in a static map
 * that every set shares and that only onKeyboardThemeChanged clears. A KeyboardSetBuilder collects
 * geometry, subtype and key flags, and build hands the builder itself to the set, which reads
 * those fields at each getKeyboard call. getScriptId loads the letter keyboard to find the script
 * of its first letter key. Load failures and out-of-range ids come out as KeyboardLoadException
 * carrying the requested id.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.app.voicetyping.keyboard.tamil.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The keyboards of one subtype and geometry, built on demand and kept until the theme changes.
 */
public final class KeyboardSet {
    /**
     * Keyed by a list of width, height, subtype, both key flags and element id; list equality
     * compares element by element, so a keyboard is reused only when all six match.
     */
    private static final HashMap<List<Object>, Keyboard> keyboardCache = new HashMap<>();
    private final KeyboardSetBuilder params;

    private KeyboardSet(final KeyboardSetBuilder params) {
        this.params = params;
    }

    public static void onKeyboardThemeChanged() {
        keyboardCache.clear();
    }

    /** Ids 0 to 4 are the letters, shifted from 1 on; 5 the symbols and 6 the shifted symbols. */
    public Keyboard getKeyboard(final int elementId) {
        final KeyboardIds id = new KeyboardIds(params.subtype, elementId);
        final List<Object> key = Arrays.asList(params.width, params.height, params.subtype,
                params.voiceKey, params.languageKey, elementId);
        Keyboard keyboard = keyboardCache.get(key);
        if (keyboard != null) {
            return keyboard;
        }
        // Checked after the lookup; ids outside 0 to 6 are never cached, so they always reach this
        // throw, with a null cause.
        if (elementId < 0 || elementId > 6) {
            throw new KeyboardLoadException(null, id);
        }
        // Example: ids 0 to 4 all load kbd_letters and differ only by the shifted flag set below;
        // 5 loads kbd_symbols and 6 loads kbd_symbols_shift.
        final int xml = elementId < 5 ? R.xml.kbd_letters
                : elementId == 5 ? R.xml.kbd_symbols : R.xml.kbd_symbols_shift;
        try {
            keyboard = new Keyboard(params.context, xml, id, params.width, params.height,
                    params.voiceKey, params.languageKey);
        } catch (final RuntimeException e) {
            // Any runtime failure of the load is wrapped so callers learn which id failed; nothing
            // is cached in that case.
            throw new KeyboardLoadException(e, id);
        }
        // True for ids 1 to 4; false for 0, 5 and 6, so shifted symbols come from their own layout
        // rather than this flag.
        keyboard.setShifted(elementId >= 1 && elementId <= 4);
        keyboardCache.put(key, keyboard);
        return keyboard;
    }

    /** The Unicode script of the letters. */
    public int getScriptId() {
        // Only each key's first code is tested; a letter layout with no letter key, or no keys,
        // gives the ordinal of COMMON.
        for (final Keyboard.Key key : getKeyboard(0).getKeys()) {
            if (Character.isLetter(key.codes[0])) {
                return Character.UnicodeScript.of(key.codes[0]).ordinal();
            }
        }
        return Character.UnicodeScript.COMMON.ordinal();
    }

    public static final class KeyboardSetBuilder {
        private final Context context;
        private int width;
        private int height;
        private InputMethodSubtype subtype;
        private boolean voiceKey;
        private boolean languageKey;

        /**
         * editorInfo is not kept; width, height and both flags start at zero or false, and subtype
         * at null, until their setters run.
         */
        public KeyboardSetBuilder(final Context context, final EditorInfo editorInfo) {
            this.context = context;
        }

        public void setKeyboardGeometry(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        public void setSubtype(final InputMethodSubtype subtype) {
            this.subtype = subtype;
        }

        public void setVoiceInputKeyEnabled(final boolean enabled) {
            voiceKey = enabled;
        }

        public void setLanguageSwitchKeyEnabled(final boolean enabled) {
            languageKey = enabled;
        }

        /** There is no split layout: the flag is taken and nothing more comes of it. */
        public void setSplitLayoutEnabledByUser(final boolean enabled) {
        }

        /**
         * The builder is passed without copying, so setter calls after build change what later
         * getKeyboard calls use as key and load.
         */
        public KeyboardSet build() {
            return new KeyboardSet(this);
        }
    }

    public static final class KeyboardLoadException extends RuntimeException {
        public final KeyboardIds keyboardId;

        /**
         * cause is null when the id itself was out of range.
         */
        public KeyboardLoadException(final Throwable cause, final KeyboardIds keyboardId) {
            super(cause);
            this.keyboardId = keyboardId;
        }
    }
}
