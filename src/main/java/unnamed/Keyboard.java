/*
 * Extends the platform Keyboard parsed from an XML layout with an id, a top padding and a map of
 * labels for special keys. The constructor can take out the voice key (code -7) and the language
 * switch key. findKey, removeKey and iconsSet all go by the first code of each key.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A keyboard parsed from a res/xml layout. The voice and language keys are taken out when they
 * are not wanted, and the space key takes their room.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {
    public final KeyboardIds id;
    public final int topPadding;
    /** The faces of the special keys, by key code. */
    public final Map<Integer, CharSequence> iconsSet = new HashMap<>();

    Keyboard(final Context context, final int xmlLayoutResId, final KeyboardIds id, final int width,
             final int height, final boolean voiceKey, final boolean languageKey) {
        super(context, xmlLayoutResId, 0, width, height);
        this.id = id;
        // The layout's vertical gap in pixels also serves as the keyboard's top padding.
        topPadding = getVerticalGap();
        if (!voiceKey) {
            removeKey(-7);
        }
        if (!languageKey) {
            removeKey(KeyboardRouter.CODE_LANGUAGE_SWITCH);
        }
        // Runs after removal, so removed keys get no entry; each key with a negative first code
        // maps to its label, which is null for icon-only keys.
        for (final Key key : getKeys()) {
            if (key.codes[0] < 0) {
                iconsSet.put(key.codes[0], key.label);
            }
        }
    }

    /**
     * Returns the first key whose first code matches, or null when none does.
     */
    public Key findKey(final int code) {
        for (final Key key : getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    private void removeKey(final int code) {
        final Key removed = findKey(code);
        final Key space = findKey(' ');
        // Nothing moves without a space key, because its width is what takes up the freed room.
        if (removed == null || space == null) {
            return;
        }
        final List<Key> keys = getKeys();
        keys.remove(removed);
        // The room is the key's width plus its leading gap: width 100 with gap 10 frees 110
        // pixels.
        final int room = removed.gap + removed.width;
        for (final Key key : keys) {
            // Keys to the right of the removed one on its row shift left by the room to close the
            // hole.
            if (key.y == removed.y && key.x > removed.x) {
                key.x -= room;
            }
        }
        // Keys to the right of space on its row shift right, and space widens by the room.
        // Example: space at x 200 with width 300, voice key at x 510 with width 100, so the room
        // is 110. A key at 620 moves to 510 and back to 620, and space grows to 410, ending at 610
        // where the voice key ended.
        for (final Key key : keys) {
            if (key.y == space.y && key.x > space.x) {
                key.x += room;
            }
        }
        space.width += room;
    }
}
