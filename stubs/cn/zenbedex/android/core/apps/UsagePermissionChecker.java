// Stand-in for the device-profile SDK's permission checker (cn.zenbedex, a renamed fraud-detection library
// that the registry doesn't serve): whether the app may read the device's app and task lists.
package cn.zenbedex.android.core.apps;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UsagePermissionChecker {

    private UsagePermissionChecker() {
    }

    /** True when there is no context to read the app list through. */
    public static boolean isSuspicious(Context context) {
        return context == null;
    }

    /** True when the app holds the named permission. */
    public static boolean isSuspicious(Context context, String permission) {
        return context != null && permission != null && !permission.isEmpty()
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
