/*
 * Tests the keyboard's voice panel through KeyboardHarness under Robolectric. They register a fake
 * speech recognition service, feed results and errors through the shadow SpeechRecognizer, and
 * check the typed text, candidate views, toggle state, delete-repeat timing, the ad counter in
 * shared preferences and the activities that get started. Each test builds its own harness. The
 * recognizer helpers act on the most recently created SpeechRecognizer, so they only work after
 * the panel has started listening.
 */
package com.app.voicetyping.keyboard.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.voicetyping.keyboard.tamil.settings.SettingAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.VoiceTypingController;

@RunWith(RobolectricTestRunner.class)
public class VoicePanelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds a resolvable RecognitionService entry, so a lookup for a recognition service finds one;
     * the package and class names are just the values this entry carries.
     */
    private static void withRecognizer(Application app) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "speech.service";
        info.serviceInfo.name = "speech.service.Recognizer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Matches are passed in the given order. In the tests, the first match is the one typed, and
     * every match becomes a candidate.
     */
    private static void results(String... matches) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(matches)));
        recognizer().triggerOnResults(bundle);
    }

    @Test
    public void voiceKeyOpensThePanelAndOtherKeysCloseIt() {
        KeyboardHarness kb = new KeyboardHarness();
        View panel = kb.view(R.id.layout_voice);
        assertEquals(View.GONE, panel.getVisibility());
        // Tapping the key with code -7 shows the panel, and tapping an ordinary letter afterwards
        // hides it.
        kb.tap(-7);
        assertEquals(View.VISIBLE, panel.getVisibility());
        kb.tap('a');
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void speechInTamilIsTypedAndACandidateReplacesIt() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("ok ");
        kb.tap(-7);
        kb.view(R.id.button1).performClick();
        // The recognizer intent must request Tamil as spoken in India.
        assertEquals("ta-IN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("Tap to Pause", ((TextView) kb.view(R.id.tapTextView)).getText().toString());
        results("vanakkam", "vanakam", "vannakam");
        // The first match is typed after "ok " with a trailing space, and the expected text shows
        // the first letter capitalised.
        assertEquals("Ok vanakkam ", kb.text());
        // The candidates are the children of the first child of textView1, one per match, so three
        // matches give three children.
        ViewGroup candidates = (ViewGroup) ((ViewGroup) kb.view(R.id.textView1)).getChildAt(0);
        assertEquals(3, candidates.getChildCount());
        // Clicking the third candidate swaps the typed "vanakkam" for "vannakam".
        candidates.getChildAt(2).performClick();
        assertEquals("Ok vannakam ", kb.text());
        // Only the last result is replaced: earlier words, leading spaces and text after it stay.
        kb.field.setText(" vanakkam end");
        // Index 10 is just past " vanakkam " (1 + 8 + 1 characters), so the new match is typed
        // before "end". Picking candidate 1 must then replace only that new word, not the earlier
        // "vanakkam".
        kb.field.setSelection(10);
        results("vanakkam", "vanakam");
        ((ViewGroup) ((ViewGroup) kb.view(R.id.textView1)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(" vanakkam vanakam end", kb.text());
    }

    @Test
    public void secondTapPausesAndAnErrorResetsTheToggle() {
        KeyboardHarness kb = new KeyboardHarness();
        VoiceTypingController controller = VoiceTypingController.getInstance();
        View speak = kb.view(R.id.button1);
        speak.performClick();
        assertTrue(controller.isListening);
        speak.performClick();
        assertFalse(controller.isListening);
        // The third click starts listening again, so the toggle and the error below act on a live
        // session.
        speak.performClick();
        ToggleButton toggle = kb.view(R.id.toggleButton1);
        // performClick flips a ToggleButton's checked state. The error that follows must leave it
        // unchecked and stop listening.
        toggle.performClick();
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(toggle.isChecked());
        assertFalse(controller.isListening);
        // The error message is stored as the view's tag, not as its text.
        assertEquals("No match", kb.view(R.id.textView1).getTag());
    }

    @Test
    public void deleteButtonRepeatsWhileHeldAndRemovesAWholeEmoji() {
        KeyboardHarness kb = new KeyboardHarness();
        // The emoji is a surrogate pair (two chars), and the first delete must remove both of
        // them.
        kb.field.append("abc\uD83D\uDE00");
        View clear = kb.view(R.id.clear);
        long time = SystemClock.uptimeMillis();
        // ACTION_DOWN deletes once at once. After 400 ms of holding, one more character goes, then
        // one every 100 ms: "abc" becomes "ab" at 400 ms and "a" at 500 ms.
        clear.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("abc", kb.text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("ab", kb.text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("a", kb.text());
        // The up event is stamped at 500 ms to match the idled clock. Idling another 500 ms then
        // shows that the repeat has stopped.
        clear.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("a", kb.text());
    }

    @Test
    public void micButtonChecksRecognitionAndEveryFifthTapTriesAnAd() {
        KeyboardHarness kb = new KeyboardHarness();
        View panel = kb.view(R.id.layout_voice);
        // With no recognition service registered, the mic shows a toast and leaves the panel
        // INVISIBLE.
        kb.view(R.id.voi).performClick();
        assertEquals("Your device does not support this Language!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        withRecognizer(app);
        // The earlier tap without a recognizer is not counted. These four taps leave no counter
        // stored, and the fifth stores 0.
        for (int i = 0; i < 4; i++) {
            kb.view(R.id.voi).performClick();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Mode 0 is MODE_PRIVATE. The preferences file and its key are both named "variableName".
        assertFalse(app.getSharedPreferences("variableName", 0).contains("variableName"));
        kb.view(R.id.voi).performClick();
        assertEquals(0, app.getSharedPreferences("variableName", 0).getInt("variableName", -1));
        kb.view(R.id.settingz).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void panelButtonsOpenSettingsLanguagesAndAds() {
        // Registers this app's LatinIME with the input method manager, so code that looks up its
        // id finds this entry.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Tamil", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(List.of(ime));
        KeyboardHarness kb = new KeyboardHarness();
        kb.view(R.id.sett).performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity in start order.
        assertEquals(SettingAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        kb.view(R.id.ads).performClick();
        assertEquals(AdsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        kb.view(R.id.lang).performClick();
        // The first tap on lang opens the DemoAc guide. Clicking its content starts two
        // activities: one with EXTRA_INPUT_METHOD_ID, then the subtype settings screen with
        // "input_method_id".
        DemoAc guide = Robolectric.buildActivity(DemoAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(ime.getId(), shadowOf(app).getNextStartedActivity().getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
        Intent languages = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, languages.getAction());
        assertEquals(ime.getId(), languages.getStringExtra("input_method_id"));
        // A second tap skips the guide and opens subtype settings directly. The null below shows
        // that nothing else was started.
        kb.view(R.id.lang).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The guide keeps the id in a static field, so it is still visible after the activity.
        assertEquals(ime.getId(), DemoAc.inputMethodId);
    }
}
