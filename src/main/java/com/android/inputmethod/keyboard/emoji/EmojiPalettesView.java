/*
 * Builds a vertical stack of button rows from a fixed list of emoji, eight to a row, then a last
 * row holding a key back to the letters and a delete key. Clicks go to the keyboard action
 * listener: emoji keys send their text through onText, and the two special keys send their code
 * through onKey. startEmojiPalettes rebuilds every view on each call, and stopEmojiPalettes
 * removes them all.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Map;

import unnamed.KeyboardRouter;

/**
 * A plain palette of emoji, with a key back to the letters and a delete key.
 */
public class EmojiPalettesView extends LinearLayout {
    /**
     * Sixteen entries, which at eight columns fill exactly two rows.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764", "\uD83D\uDD25",
            "\u2B50", "\uD83C\uDF39", "\u2615", "\uD83C\uDDEE\uD83C\uDDF3"};
    private static final int COLUMNS = 8;
    /**
     * Must be set before any key is clicked, as the click handler in addKey calls it directly.
     */
    private KeyboardView.OnKeyboardActionListener keyboardActionListener;

    public EmojiPalettesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardActionListener(final KeyboardView.OnKeyboardActionListener listener) {
        keyboardActionListener = listener;
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Builds the palette; its ABC key shows the given label and its delete key the keyboard's. */
    public void startEmojiPalettes(final String switchToAlphaLabel, final int keyTextColor,
                                   final Map<Integer, CharSequence> iconsSet) {
        // Clears any earlier palette, so repeated calls do not stack rows.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < EMOJI.length; i++) {
            // A new row starts at indices 0 and 8. Index 0 always opens one, so row is never null
            // when the first key is added.
            if (i % COLUMNS == 0) {
                row = addRow();
            }
            addKey(row, EMOJI[i], 0, keyTextColor);
        }
        // The special keys always get a row of their own after the emoji.
        row = addRow();
        addKey(row, switchToAlphaLabel, KeyboardRouter.CODE_ALPHA_FROM_EMOJI, keyTextColor);
        // The delete key's face is looked up by its code in the given map.
        addKey(row, iconsSet.get(Keyboard.KEYCODE_DELETE), Keyboard.KEYCODE_DELETE, keyTextColor);
    }

    public void stopEmojiPalettes() {
        removeAllViews();
    }

    private LinearLayout addRow() {
        final LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    /** A key with code 0 types its text. */
    private void addKey(final LinearLayout row, final CharSequence text, final int code, final int textColor) {
        final Button key = new Button(getContext());
        key.setText(text);
        key.setTextColor(textColor);
        key.setAllCaps(false);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0) {
                    keyboardActionListener.onText(text);
                } else {
                    // The code is also passed as the only entry of keyCodes.
                    keyboardActionListener.onKey(code, new int[] {code});
                }
            }
        });
        // Width 0 with weight 1 splits the row's width equally, so an emoji row holds eight equal
        // keys and the last row two halves.
        row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
