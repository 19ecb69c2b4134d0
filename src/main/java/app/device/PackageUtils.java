package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import app.context.AppGlobals;

/** Tells whether an app with the given package name is installed on the device. */
public class PackageUtils {

    public static Boolean isPackageInstalled(String packageName) {
        Context context = AppGlobals.getContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
