/*
 * Drives the real keyboard through KeyboardHarness and checks the element id shown, the field text
 * and the views of the emoji palette, suggestion strip and settings screen. The tests trace the
 * shift, auto-shift, symbol and emoji paths of KeyboardRouter end to end, with suggestions read
 * from the static AppConfig.words list.
 */
package com.app.voicetyping.keyboard.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.app.voicetyping.keyboard.tamil.settings.SettingAct;
import com.app.voicetyping.keyboard.tamil.suggestions.SuggestionStripView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.KeyboardRouter;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private static final int SHIFT = Keyboard.KEYCODE_SHIFT;

    @Test
    public void showsLettersWithTheLanguageOnTheSpacebar() {
        KeyboardHarness kb = new KeyboardHarness();
        assertTrue(kb.keyboardView().isShown());
        // 2 is auto-shifted: the new field is empty, so the cursor starts at 0.
        assertEquals(2, kb.layout());
        assertEquals("English", kb.key(' ').label);
    }

    @Test
    public void lettersSpaceEnterAndDeleteEditTheField() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("hi yo");
        kb.tap('\n');
        kb.tap('x');
        kb.tap(Keyboard.KEYCODE_DELETE);
        // The first letter comes out capital from auto-shift; after the newline the cursor is not
        // at 0, so no shift returns, and delete removes the x.
        assertEquals("Hi yo\n", kb.text());
    }

    @Test
    public void shiftIsOneShotAndDoubleTapLocksCaps() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("a");
        // Typing from auto-shift gave A and dropped back to plain letters.
        assertEquals(0, kb.layout());
        kb.tap(SHIFT);
        assertEquals(1, kb.layout());
        kb.type("bc");
        // b used the one-shot shift, so c comes out lower case.
        assertEquals(0, kb.layout());
        kb.tap(SHIFT);
        kb.tap(SHIFT);
        // The second tap falls within the double tap time and locks caps.
        assertEquals(3, kb.layout());
        kb.type("de");
        kb.tap(SHIFT);
        // In caps lock the press shows id 4 and the lift goes back to 0.
        assertEquals(0, kb.layout());
        kb.type("f");
        assertEquals("ABcDEf", kb.text());
    }

    @Test
    public void autoShiftReturnsAtTheStartOfTheField() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("a");
        assertEquals(0, kb.layout());
        kb.tap(Keyboard.KEYCODE_DELETE);
        // Deleting the only character puts the cursor back at 0, so auto-shift returns.
        assertEquals(2, kb.layout());
    }

    @Test
    public void symbolsAndShiftedSymbolsAndBack() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(KeyboardRouter.CODE_SWITCH_ALPHA_SYMBOL);
        assertEquals(5, kb.layout());
        kb.tap('1');
        kb.tap(SHIFT);
        assertEquals(6, kb.layout());
        kb.tap('~');
        kb.tap(SHIFT);
        assertEquals(5, kb.layout());
        kb.tap(KeyboardRouter.CODE_SWITCH_ALPHA_SYMBOL);
        // 0 rather than 2, since the cursor sits after two characters.
        assertEquals(0, kb.layout());
        assertEquals("1~", kb.text());
    }

    @Test
    public void emojiPaletteTypesAnEmojiAndGoesBackToLetters() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(KeyboardRouter.CODE_EMOJI);
        EmojiPalettesView palette = kb.view(R.id.emoji_palettes_view);
        assertTrue(palette.isShown());
        assertEquals(View.GONE, kb.keyboardView().getVisibility());
        LinearLayout firstRow = (LinearLayout) palette.getChildAt(0);
        // The first cell of the first row types its emoji; the last row's first cell, labelled
        // ABC, goes back to letters.
        firstRow.getChildAt(0).performClick();
        LinearLayout lastRow = (LinearLayout) palette.getChildAt(palette.getChildCount() - 1);
        TextView abc = (TextView) lastRow.getChildAt(0);
        assertEquals("ABC", abc.getText().toString());
        abc.performClick();
        // Runs work posted by the switch back before the checks.
        KeyboardHarness.idle();
        assertEquals("\uD83D\uDE00", kb.text());
        assertTrue(kb.keyboardView().isShown());
        assertEquals(View.GONE, palette.getVisibility());
    }

    @Test
    public void suggestionsCompleteTheWordBeingTyped() {
        AppConfig.words.clear();
        // Static list shared with the app, filled before the harness so the keyboard sees these
        // words, and cleared again at the end.
        AppConfig.words.addAll(Arrays.asList("help", "hello", "world"));
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("hel");
        SuggestionStripView strip = kb.view(R.id.suggestion_strip_view);
        // Two matches for hel, help and hello, with hello as child 1.
        assertEquals(2, strip.getChildCount());
        assertEquals("hello", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        // Auto-shift capitalised the typed h, the completion keeps it and adds a space, and the
        // strip then empties.
        assertEquals("Hello ", kb.text());
        assertEquals(0, strip.getChildCount());
        AppConfig.words.clear();
    }

    @Test
    public void onlyACursorMovedByTheUserResetsTheLayout() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("ab");
        kb.tap(KeyboardRouter.CODE_SWITCH_ALPHA_SYMBOL);
        // The new position 2 is where typing left the cursor, and the symbols stay.
        kb.ime.onUpdateSelection(1, 1, 2, 2, -1, -1);
        assertEquals(5, kb.layout());
        // A jump to 0 that typing did not cause resets to letters, auto-shifted at the start.
        kb.ime.onUpdateSelection(2, 2, 0, 0, -1, -1);
        assertEquals(2, kb.layout());
    }

    @Test
    public void layoutIsKeptWhileTheKeyboardIsHidden() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(KeyboardRouter.CODE_SWITCH_ALPHA_SYMBOL);
        kb.reopen();
        // Hiding and showing again keep the symbols instead of resetting to letters.
        assertEquals(5, kb.layout());
    }

    @Test
    public void settingsChangeTheThemeAndTheVoiceKey() {
        KeyboardHarness kb = new KeyboardHarness();
        // A key with code -7 is present before the settings change.
        assertNotNull(kb.key(-7));
        View before = kb.keyboardView();
        SettingAct settings = Robolectric.setupActivity(SettingAct.class);
        ((CheckBox) settings.findViewById(R.id.dark_theme)).performClick();
        ((CheckBox) settings.findViewById(R.id.voice_input_key)).performClick();
        // Both boxes toggle from their defaults, dark theme off to on and voice key on to off;
        // reopening loads the keyboard with them.
        kb.reopen();
        // The theme change gives a new keyboard view object.
        assertNotSame(before, kb.keyboardView());
        assertNull(kb.key(-7));
        Keyboard.Key space = kb.key(' ');
        // With the -7 key gone, space widens to end where the . key starts, less its gap.
        assertEquals(kb.key('.').x - space.x - space.gap, space.width);
    }
}
