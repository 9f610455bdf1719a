/*
 * Passes a permission self-check through to the context, returning its granted or denied code.
 */
package unnamed;

import android.content.Context;

public final class PermissionCheckHelper {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
