/*
 * Finds this app's input method by matching package names in the InputMethodManager's lists.
 * isEnabled searches the enabled list. isCurrent searches all installed input methods and compares
 * the match's id with the DEFAULT_INPUT_METHOD secure setting.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/** Whether this package's input method is enabled, and whether it is the current one. */
public final class ImeStatus {
    public static boolean isEnabled(Context context, InputMethodManager imm) {
        return find(context.getPackageName(), imm.getEnabledInputMethodList()) != null;
    }

    public static boolean isCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo info = findInputMethodInfo(context.getPackageName(), imm);
        // The secure setting holds the id of the current default input method; a null setting
        // makes equals return false.
        return info != null && info.getId().equals(Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    public static InputMethodInfo findInputMethodInfo(String packageName, InputMethodManager imm) {
        return find(packageName, imm.getInputMethodList());
    }

    /**
     * Returns the first entry with that package name, so a package with several input methods is
     * represented by the first listed; null when none matches.
     */
    private static InputMethodInfo find(String packageName, List<InputMethodInfo> list) {
        for (InputMethodInfo info : list) {
            if (info.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }
}
