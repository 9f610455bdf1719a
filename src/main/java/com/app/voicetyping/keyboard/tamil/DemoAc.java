/*
 * Shows one button that opens the system screen for choosing the subtypes of the input method
 * named by inputMethodId.
 */
package com.app.voicetyping.keyboard.tamil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

/**
 * The first-run guide: its one button opens the languages (subtypes) of this keyboard.
 */
public class DemoAc extends Activity {
    /**
     * Read only when the button is tapped, so it must hold this keyboard's input method id by
     * then; this class never assigns it.
     */
    public static String inputMethodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.choose_languages);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_INPUT_METHOD_ID limits the subtype settings screen to the input method
                // with that id.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS)
                        .putExtra(Settings.EXTRA_INPUT_METHOD_ID, inputMethodId));
            }
        });
        setContentView(button);
    }
}
