// Stand-in for the device-profile SDK's package checker (cn.zenbedex, not served): whether a package is
// installed, and whether this app runs as a debuggable build.
package cn.zenbedex.android.core.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageChecker {

    /** The installed package of that name, or null. */
    public static PackageInfo decryptString(PackageManager pm, String packageName) {
        if (pm == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when this app is a debuggable build. */
    public static boolean check(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
