package unnamed;

import android.view.inputmethod.InputMethodSubtype;

/**
 * Names one keyboard: the subtype it is for and its element id (the layout).
 */
public final class KeyboardIds {
    public static final int FORMAT_TYPE_NONE = 0;
    public static final int FORMAT_TYPE_LANGUAGE_ONLY = 1;
    public static final int FORMAT_TYPE_FULL_LOCALE = 2;

    public final InputMethodSubtype subtype;
    public final int elementId;

    public KeyboardIds(final InputMethodSubtype subtype, final int elementId) {
        this.subtype = subtype;
        this.elementId = elementId;
    }

    /** No language for a subtype without a locale, the full locale where it names a country. */
    public static int getLanguageOnSpacebarFormatType(final InputMethodSubtype subtype) {
        final String locale = subtype.getLocale();
        if (locale.isEmpty()) {
            return FORMAT_TYPE_NONE;
        }
        // For example, "en_US" gives the full locale and "ta" gives the language only. An empty
        // locale returns above with no language shown.
        return locale.contains("_") ? FORMAT_TYPE_FULL_LOCALE : FORMAT_TYPE_LANGUAGE_ONLY;
    }

    @Override
    public String toString() {
        // For example, "en_US:5" for the symbols keyboard of that subtype.
        return subtype.getLocale() + ":" + elementId;
    }
}
