/*
 * Binds three checkboxes in setting_act to three boolean entries of the default shared
 * preferences. BOXES, KEYS and DEFAULTS are parallel arrays: index i pairs a view id with a
 * preference key and its default. Each box starts from the stored value, or the default when none
 * is stored, and writes back on every change.
 */
package com.app.voicetyping.keyboard.tamil.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.app.voicetyping.keyboard.tamil.R;

import unnamed.KeyboardAttributes;
import unnamed.KeyboardTheme;

/**
 * The keyboard's settings: the theme, the key preview popup and the voice key.
 */
public class SettingAct extends Activity {
    /**
     * Must keep the same length and order as KEYS and DEFAULTS, since the loop indexes all three
     * with one i.
     */
    private static final int[] BOXES = {R.id.dark_theme, R.id.key_preview_popup, R.id.voice_input_key};
    private static final String[] KEYS = {KeyboardTheme.PREF_DARK_THEME,
            KeyboardAttributes.PREF_KEY_PREVIEW_POPUP, KeyboardAttributes.PREF_VOICE_INPUT_KEY};
    /**
     * With nothing stored, the dark theme starts off and the key preview popup and voice key start
     * on.
     */
    private static final boolean[] DEFAULTS = {false, true, true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < BOXES.length; i++) {
            // A final copy, so each listener writes its own key.
            final String key = KEYS[i];
            CheckBox box = findViewById(BOXES[i]);
            // The box is checked before its listener is attached, so loading the stored value
            // writes nothing back.
            box.setChecked(prefs.getBoolean(key, DEFAULTS[i]));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // apply saves in the background without blocking the UI thread.
                    prefs.edit().putBoolean(key, isChecked).apply();
                }
            });
        }
    }
}
