package unnamed;

import android.inputmethodservice.Keyboard;

/**
 * The layout state machine. It decides which layout shows and asks its listener to show it, using
 * the keyboard element ids: 0 letters, 1 shifted, 2 auto-shifted, 3 caps lock, 4 caps lock
 * shifted, 5 symbols, 6 shifted symbols.
 */
public class KeyboardRouter {
    public static final int CODE_SHIFT = Keyboard.KEYCODE_SHIFT;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = Keyboard.KEYCODE_MODE_CHANGE;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_ALPHA_FROM_EMOJI = -14;
    /**
     * EMOJI lies outside the element ids 0 to 6, so show() sends it to its default branch. NONE
     * means no layout has been shown or saved.
     */
    private static final int EMOJI = 10;
    private static final int NONE = -1;

    public interface KeyboardViewListener {
        void showAlphabetLayout();

        void showAlphabetShiftedLayout();

        void showAlphabetAutomaticShiftedLayout();

        void showAlphabetShiftLockedLayout();

        void showAlphabetShiftLockShiftedLayout();

        void showSymbolsLayout();

        void showSymbolsShiftedLayout();

        void showEmojiPalette();

        void onCursorChange(int absoluteCursorPosition, int selectedTextLength);

        void startDoubleTapShiftKeyTimer();

        void cancelDoubleTapShiftKeyTimer();

        boolean isInDoubleTapShiftKeyTimeout();
    }

    private final KeyboardViewListener listener;
    private int layout = NONE;
    /**
     * This stays NONE except between a save and the next load.
     */
    private int savedLayout = NONE;

    public KeyboardRouter(final KeyboardViewListener listener) {
        this.listener = listener;
    }

    /** Restores the layout kept by onSaveKeyboardState, or starts at letters. */
    public void onLoadKeyboard(final int absoluteCursorPosition, final int selectedTextLength) {
        if (savedLayout != NONE) {
            show(savedLayout);
            // Cleared so that a later load without a fresh save starts at letters instead of the
            // old layout.
            savedLayout = NONE;
        } else {
            showAlphabet(absoluteCursorPosition, selectedTextLength);
        }
    }

    public void onSaveKeyboardState() {
        savedLayout = layout;
    }

    public void onResetKeyboardStateToAlphabet(final int selectionStart, final int selectionEnd) {
        // Dropping the save keeps a reload after this reset on letters. The length is end minus
        // start, so a selection from 3 to 7 gives 4.
        savedLayout = NONE;
        showAlphabet(selectionStart, selectionEnd - selectionStart);
    }

    /** Auto shift: letters at the start of the field become auto-shifted, and back elsewhere. */
    public void onUpdateShiftState(final int absoluteCursorPosition, final int selectedTextLength) {
        // Only a bare cursor at 0 counts. A selection that starts at 0 does not.
        final boolean atStart = absoluteCursorPosition == 0 && selectedTextLength == 0;
        // Shifted, caps lock, symbols and emoji layouts are left as they are.
        if (layout == 0 && atStart) {
            show(2);
        } else if (layout == 2 && !atStart) {
            show(0);
        }
    }

    /** Shift pressed in caps lock shows caps lock shifted until the finger is lifted. */
    public void onPressKey(final int code, final boolean isKeyRepeat, final int x, final int y) {
        if (code == CODE_SHIFT && layout == 3) {
            show(4);
        } else if (code != CODE_SHIFT) {
            // Any other key ends the double tap window, so shift, space, shift drops to letters
            // instead of locking caps.
            listener.cancelDoubleTapShiftKeyTimer();
        }
    }

    /**
     * Shift is one-shot; a second tap within the double tap time locks caps, and a tap in caps lock
     * goes back to letters. In symbols shift switches to shifted symbols and back. A letter ends a
     * one-shot or auto shift.
     */
    public void onReleaseKey(final int code, final boolean isKeyRepeat, final int x, final int y) {
        // Caps lock (3 and 4) is handled by onPressKey and onFinishSlidingInput, so releasing
        // shift there changes nothing.
        if (code == CODE_SHIFT) {
            if (layout == 0 || layout == 2) {
                show(1);
                listener.startDoubleTapShiftKeyTimer();
            } else if (layout == 1) {
                // A second tap while the timer runs locks caps. A slower second tap drops the
                // one-shot shift.
                show(listener.isInDoubleTapShiftKeyTimeout() ? 3 : 0);
                listener.cancelDoubleTapShiftKeyTimer();
            } else if (layout == 5 || layout == 6) {
                show(layout == 5 ? 6 : 5);
            }
        } else if ((layout == 1 || layout == 2) && Character.isLetter(code)) {
            show(0);
        }
    }

    /** The finger that pressed shift in caps lock is lifted: caps lock ends. */
    public void onFinishSlidingInput(final int x, final int y) {
        if (layout == 4) {
            show(0);
        }
    }

    public void onEvent(final KeyEventData eventData, final int x, final int y) {
        // Any other code, the language switch among them, leaves the layout as it is.
        switch (eventData.keyCode) {
            case CODE_SWITCH_ALPHA_SYMBOL:
                // Both symbols layouts go back to plain letters, never auto-shifted. Every other
                // layout, emoji included, goes to symbols.
                show(layout == 5 || layout == 6 ? 0 : 5);
                break;
            case CODE_EMOJI:
                show(EMOJI);
                break;
            case CODE_ALPHA_FROM_EMOJI:
                show(0);
                break;
        }
    }

    private void showAlphabet(final int absoluteCursorPosition, final int selectedTextLength) {
        show(absoluteCursorPosition == 0 && selectedTextLength == 0 ? 2 : 0);
    }

    private void show(final int newLayout) {
        // The layout is stored before the listener runs. Any id outside 0 to 6, EMOJI among them,
        // ends in the emoji palette.
        layout = newLayout;
        switch (newLayout) {
            case 0: listener.showAlphabetLayout(); break;
            case 1: listener.showAlphabetShiftedLayout(); break;
            case 2: listener.showAlphabetAutomaticShiftedLayout(); break;
            case 3: listener.showAlphabetShiftLockedLayout(); break;
            case 4: listener.showAlphabetShiftLockShiftedLayout(); break;
            case 5: listener.showSymbolsLayout(); break;
            case 6: listener.showSymbolsShiftedLayout(); break;
            default: listener.showEmojiPalette(); break;
        }
    }
}
