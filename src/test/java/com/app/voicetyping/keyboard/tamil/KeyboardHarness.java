/*
 * Starts the real LatinIME under Robolectric, binds it to an EditText in a set-up activity and
 * drives it with synthetic touches. Each step that posts work ends with idle, which runs the main
 * looper's queued tasks, so assertions see the settled keyboard. The view helpers search the IME
 * window, and layout returns the current keyboard's element id.
 */
package com.app.voicetyping.keyboard.tamil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.inputmethod.keyboard.MainKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.Keyboard;
import unnamed.VoiceTypingController;

/** Starts LatinIME as Android does, bound to a text field of an activity, and taps its keys. */
final class KeyboardHarness {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final EditText field = new EditText(activity);
    final LatinIME ime = Robolectric.setupService(LatinIME.class);
    final EditorInfo editorInfo = new EditorInfo();

    KeyboardHarness() {
        // Static controller flag, reset so each harness starts with voice typing not listening,
        // whatever an earlier test left.
        VoiceTypingController.getInstance().isListening = false;
        activity.setContentView(field);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        InputConnection ic = field.onCreateInputConnection(editorInfo);
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // bindInput and then startInput, both with the field's connection, so keys typed in the
        // IME edit the field.
        im.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        im.startInput(ic, editorInfo);
        ime.showWindow(true);
        // Runs the work posted while the window was shown, so the keyboard view exists when the
        // constructor returns.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hides the keyboard and shows it again in the same field. */
    void reopen() {
        ime.hideWindow();
        ime.showWindow(true);
        idle();
    }

    <T extends View> T view(int id) {
        return ime.getWindow().findViewById(id);
    }

    MainKeyboardView keyboardView() {
        return view(R.id.keyboard_view);
    }

    int layout() {
        // Element ids as KeyboardRouter numbers them, from 0 for letters up to 6 for shifted
        // symbols.
        return keyboardView().getKeyboard().id.elementId;
    }

    Keyboard.Key key(int code) {
        // Null when no key has the code; tap then fails when it reads the key's position.
        return keyboardView().getKeyboard().findKey(code);
    }

    /** A touch down and up at the centre of the key. */
    void tap(int code) {
        MainKeyboardView view = keyboardView();
        Keyboard.Key key = key(code);
        // Key coordinates are inside the keyboard, so the view's padding is added; a key at x 10
        // with width 40 and left padding 5 is hit at x 35.
        float x = key.x + key.width / 2f + view.getPaddingLeft();
        float y = key.y + key.height / 2f + view.getPaddingTop();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, with the up event 20 ms after the down by event time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as a key code, so every character typed needs a key with exactly
            // that code.
            tap(c);
        }
    }

    String text() {
        return field.getText().toString();
    }
}
