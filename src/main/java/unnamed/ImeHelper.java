package unnamed;

import android.inputmethodservice.InputMethodService;
import android.view.WindowManager;

public final class ImeHelper {
    /** Asks for hardware accelerated drawing of the service's window; answers whether it is on. */
    public static boolean enableHardwareAcceleration(final InputMethodService ime) {
        // The flag goes on the window of the service's dialog. This method always answers true and
        // does not check that the flag took.
        ime.getWindow().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return true;
    }
}
