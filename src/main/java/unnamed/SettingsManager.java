/*
 * Answers input method queries through the system InputMethodManager of LatinIME.currentService,
 * which must be set before any call here. The current subtype falls back to a fixed en_US keyboard
 * subtype when the system reports none, and the locale is derived from that subtype's locale
 * string.
 */
package unnamed;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.app.voicetyping.keyboard.tamil.LatinIME;

import java.util.List;
import java.util.Locale;

/**
 * The input method state the keyboard needs: its subtype and what else is enabled.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    /** The subtype of res/xml/method.xml, for when the system names none. */
    private static final InputMethodSubtype DEFAULT_SUBTYPE =
            new InputMethodSubtype.InputMethodSubtypeBuilder()
                    .setSubtypeLocale("en_US").setSubtypeMode("keyboard").build();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) LatinIME.currentService.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public InputMethodSubtype getCurrentSubtype() {
        final InputMethodSubtype subtype = getInputMethodManager().getCurrentInputMethodSubtype();
        return subtype != null ? subtype : DEFAULT_SUBTYPE;
    }

    public Locale getCurrentSubtypeLocale() {
        final String[] parts = getCurrentSubtype().getLocale().split("_");
        // Only the first two parts count: en_US gives language en with country US, ta gives
        // language ta alone, and any third part is dropped.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public boolean isShortcutImeReady() {
        // True when the platform reports a speech recognition service for this context.
        return SpeechRecognizer.isRecognitionAvailable(LatinIME.currentService);
    }

    public boolean hasMultipleEnabledIMEsOrSubtypes(final boolean shouldIncludeAuxiliarySubtypes) {
        final InputMethodManager imm = getInputMethodManager();
        final List<InputMethodInfo> enabled = imm.getEnabledInputMethodList();
        // More than one enabled method decides at once; otherwise the single one, if any, must
        // have more than one enabled subtype, and an empty list gives false.
        if (enabled.size() > 1) {
            return true;
        }
        for (final InputMethodInfo ime : enabled) {
            if (imm.getEnabledInputMethodSubtypeList(ime, shouldIncludeAuxiliarySubtypes).size() > 1) {
                return true;
            }
        }
        return false;
    }
}
