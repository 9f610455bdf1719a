/*
 * Starts the app's two Android entry points under Robolectric. It launches the splash activity,
 * then builds MainScreen from the intent the splash started, prints which of its three step
 * containers are visible, and saves its window as a PNG. It then builds a keyboard harness, prints
 * the active layout and the spacebar label, and saves the input method window the same way. Native
 * graphics mode lets view.draw paint real pixels into the bitmaps.
 */
package com.app.voicetyping.keyboard.tamil;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, outside the normal test run: Android's two entry points under Robolectric. Prints
 * what each shows and writes target/main_screen.png and target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * kb.layout() is used as an index into this array, so the order here has to match the numbers
     * it returns.
     */
    private static final String[] LAYOUTS = {"letters", "shifted", "auto-shifted", "caps lock",
            "caps lock shifted", "symbols", "shifted symbols"};

    @Test
    public void start() throws IOException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash must have started an activity during its setup, because that intent is what
        // launches MainScreen here.
        MainScreen main = Robolectric.buildActivity(MainScreen.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        KeyboardHarness.idle();
        int[] steps = {R.id.rll1, R.id.rll2, R.id.rll3};
        // Step numbers print 1-based, and every visible container prints, so more than one line
        // can appear.
        for (int i = 0; i < steps.length; i++) {
            if (main.findViewById(steps[i]).getVisibility() == View.VISIBLE) {
                System.out.println("MainScreen shows step " + (i + 1));
            }
        }
        screenshot(main.getWindow().getDecorView(), "target/main_screen.png");

        KeyboardHarness kb = new KeyboardHarness();
        System.out.println("The keyboard shows the " + LAYOUTS[kb.layout()] + " layout, with \""
                + kb.key(' ').label + "\" on the spacebar");
        screenshot(kb.ime.getWindow().getWindow().getDecorView(), "target/keyboard.png");
    }

    private static void screenshot(View view, String path) throws IOException {
        // The bitmap takes the view's laid-out size; a view that has not been laid out has width
        // or height 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
