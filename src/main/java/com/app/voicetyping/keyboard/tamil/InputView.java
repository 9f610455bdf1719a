/*
 * A LinearLayout serving as the input view's root; it lets callers set the top padding of its
 * main_keyboard_frame child.
 */
package com.app.voicetyping.keyboard.tamil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the input view.
 */
public class InputView extends LinearLayout {
    public InputView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardTopPadding(final int topPadding) {
        // Left, right and bottom padding are set to 0, replacing any the layout gave the frame.
        findViewById(R.id.main_keyboard_frame).setPadding(0, topPadding, 0, 0);
    }
}
