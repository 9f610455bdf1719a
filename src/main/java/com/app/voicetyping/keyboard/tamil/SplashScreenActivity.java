package com.app.voicetyping.keyboard.tamil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/** The launcher: keeps the app's preferences for the other screens and opens the setup screen. */
public class SplashScreenActivity extends Activity {
    /**
     * Null until this activity has been created in the process.
     */
    public static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // finish() drops the splash from the back stack, so going back from MainScreen does not
        // return here.
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }
}
