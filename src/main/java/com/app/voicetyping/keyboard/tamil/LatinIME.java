/*
 * Receives key events as the keyboard view's OnKeyboardActionListener, reports each one to
 * VoiceTypingController, then makes the edit through the current input connection. After each
 * edit, updateAfterEdit reads the text before the cursor, records the cursor offset, tells the
 * controller and refreshes the suggestion strip. onUpdateSelection compares the new selection with
 * that recorded offset to tell this service's own edits from other cursor moves. The static
 * currentService lets the suggestion strip send text back.
 */
package com.app.voicetyping.keyboard.tamil;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.app.voicetyping.keyboard.tamil.suggestions.SuggestionStripView;

import unnamed.ImeHelper;
import unnamed.KeyEventData;
import unnamed.KeyboardRouter;
import unnamed.SettingsManager;
import unnamed.SettingsProvider;
import unnamed.VoiceTypingController;

/**
 * The input method service. The controller owns the views and the layouts; this service does the
 * edits through its input connection.
 */
public class LatinIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Set in onCreate; SuggestionStripView calls onText on it to commit a chosen completion.
     */
    public static LatinIME currentService;
    /**
     * Passed as both coordinates, since these callbacks carry no touch position.
     */
    private static final int NOT_A_COORDINATE = -1;
    private final VoiceTypingController controller = VoiceTypingController.getInstance();
    /** Where this service's own last edit left the cursor. */
    private int cursorPosition = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        currentService = this;
        VoiceTypingController.attachIme(this);
    }

    @Override
    public View onCreateInputView() {
        return controller.createInputView(ImeHelper.enableHardwareAcceleration(this));
    }

    @Override
    public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        controller.showInputView();
        // The initial selection is passed as a start and a length: a selection from 4 to 9 gives
        // start 4 and length 5.
        controller.loadKeyboardSet(editorInfo, SettingsProvider.getInstance().getCurrent(),
                editorInfo.initialSelStart, editorInfo.initialSelEnd - editorInfo.initialSelStart);
        // Sets the cursor and suggestions for the new field before any key is typed.
        updateAfterEdit();
    }

    @Override
    public void onFinishInputView(final boolean finishingInput) {
        controller.releaseKeyboard();
        controller.dismissKeyPreview();
        controller.resetKeyboardState();
        super.onFinishInputView(finishingInput);
    }

    /** A cursor moved by anything but this service's own edits sets the letters again. */
    @Override
    public void onUpdateSelection(final int oldSelStart, final int oldSelEnd, final int newSelStart,
                                  final int newSelEnd, final int candidatesStart, final int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // This service's edits leave the cursor at cursorPosition with no selection, so their
        // updates match on both ends and are skipped. Example: after typing, cursorPosition is 12;
        // an update to 12..12 is ignored, while 5..5 or a selection 3..8 goes to the controller.
        if (newSelStart != cursorPosition || newSelEnd != cursorPosition) {
            controller.onCursorUpdate(newSelStart, newSelEnd);
        }
    }

    public boolean shouldShowLanguageSwitchKey() {
        return SettingsManager.getInstance().hasMultipleEnabledIMEsOrSubtypes(false);
    }

    public void startShowingInputView(final boolean showInput) {
        showWindow(showInput);
    }

    public void stopShowingInputView() {
        requestHideSelf(0);
    }

    @Override
    public void onKey(final int primaryCode, final int[] keyCodes) {
        // The controller sees every key, even when there is no field to edit.
        controller.onKeyEvent(new KeyEventData(primaryCode), NOT_A_COORDINATE, NOT_A_COORDINATE);
        final InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Counts code points, so a character made of a surrogate pair is deleted whole rather
            // than split.
            ic.deleteSurroundingTextInCodePoints(1, 0);
        } else if (primaryCode == '\n') {
            // Enter first tries the field's editor action; only when sendDefaultEditorAction
            // reports none is a newline committed.
            if (!sendDefaultEditorAction(true)) {
                ic.commitText("\n", 1);
            }
        } else if (primaryCode == KeyboardRouter.CODE_LANGUAGE_SWITCH) {
            switchToNextInputMethod(false);
        } else if (primaryCode > 0) {
            // Character.toChars gives two chars for code points above 0xFFFF.
            final String text = new String(Character.toChars(primaryCode));
            // Shift mode 0 commits the character as it is; any other mode upper-cases it.
            ic.commitText(controller.getKeyboardShiftMode() == 0 ? text : text.toUpperCase(), 1);
        }
        // Runs for every key that reached a connection, including those that committed nothing.
        updateAfterEdit();
    }

    @Override
    public void onText(final CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
        updateAfterEdit();
    }

    /** Tells the controller where the cursor is and offers words for the one being typed. */
    private void updateAfterEdit() {
        final String before = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0));
        // The length of the text is taken as the cursor offset, which holds only when the field
        // returned all the text before the cursor.
        cursorPosition = before.length();
        controller.onCursorChange(cursorPosition, 0);
        final SuggestionStripView strip = getWindow().findViewById(R.id.suggestion_strip_view);
        // The regex removes everything up to and including the last whitespace, leaving the last
        // word; (?s) lets the dot match line breaks. Example: "hello wor" gives "wor", and text
        // ending in a space gives "", which empties the strip.
        strip.setWordBeingTyped(before.replaceAll("(?s).*\\s", ""));
    }

    @Override
    public void onPress(final int primaryCode) {
        // Press and release carry only the key code, with no touch position.
        controller.handleKeyEvent(primaryCode, false, NOT_A_COORDINATE, NOT_A_COORDINATE);
    }

    @Override
    public void onRelease(final int primaryCode) {
        controller.handleKeyUp(primaryCode, false, NOT_A_COORDINATE, NOT_A_COORDINATE);
    }

    /**
     * Swipes in any direction are ignored.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
