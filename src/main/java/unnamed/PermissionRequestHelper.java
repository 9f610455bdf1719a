/*
 * Passes a permission request to the activity; the outcome arrives in that activity's
 * onRequestPermissionsResult callback.
 */
package unnamed;

import android.app.Activity;

public final class PermissionRequestHelper {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
