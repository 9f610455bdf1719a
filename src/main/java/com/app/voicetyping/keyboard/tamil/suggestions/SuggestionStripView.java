/*
 * On each call to setWordBeingTyped, rebuilds a row of at most three equal-width text views. Each
 * one shows a word from AppConfig.words that begins with the typed word, ignoring case, and is
 * longer than it. Tapping a view commits the rest of that word plus a space through
 * LatinIME.currentService.
 */
package com.app.voicetyping.keyboard.tamil.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.voicetyping.keyboard.tamil.LatinIME;

import java.util.ArrayList;

import unnamed.AppConfig;

/**
 * Offers the words of AppConfig.words that start with the word being typed; a tap completes it.
 */
public class SuggestionStripView extends LinearLayout {
    private static final int MAX_SUGGESTIONS = 3;

    public SuggestionStripView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWordBeingTyped(final String word) {
        // Old suggestions are cleared first, so an empty word leaves the strip empty.
        removeAllViews();
        if (word.isEmpty()) {
            return;
        }
        // Iterates over a copy, so words the loaders add during the loop are not seen.
        for (final String candidate : new ArrayList<>(AppConfig.words)) {
            // Strictly longer, so a word equal to the typed one is not offered; regionMatches with
            // true compares the first word.length() chars ignoring case. Example: typed "Hel"
            // matches "hello" but not "hel".
            if (candidate.length() > word.length() && candidate.regionMatches(true, 0, word, 0, word.length())) {
                final TextView view = new TextView(getContext());
                view.setText(candidate);
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commits only the missing tail: for "hel" and "hello" it commits "lo ".
                        LatinIME.currentService.onText(candidate.substring(word.length()) + " ");
                    }
                });
                addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                // Stops at the third match; the rest of the list is not scanned.
                if (getChildCount() == MAX_SUGGESTIONS) {
                    return;
                }
            }
        }
    }
}
