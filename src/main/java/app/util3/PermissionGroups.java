package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.context.AppGlobals;

/**
 * The groups of runtime permissions the app asks for, and checks of whether they are granted.
 */
public class PermissionGroups {

    /** Reading and writing the pictures and videos of the device. */
    public static final String[] storagePermissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The permissions the location lookup needs, each of them granted. */
    public static final String[] mediaPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};

    /** Camera and microphone, for going live. */
    public static final String[] beamPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Asked for at the main page's start. */
    public static final String[] REQUIRED = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static String[] storage() {
        return storagePermissions;
    }

    /** The picture permissions of this Android version. */
    public static String[] permissionsForDevice() {
        return storagePermissions;
    }

    public static String[] requiredPermissions() {
        return storagePermissions;
    }

    public static boolean hasPermission(String permission) {
        Context context = AppGlobals.getContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether any of the permissions is not granted. */
    public static boolean lacks(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyPermissionDenied(String[] permissions) {
        return lacks(permissions);
    }

    /** Whether the first (main) permission of the group is not granted. */
    public static boolean isMainPermissionDenied(String[] permissions) {
        return permissions.length > 0 && !hasPermission(permissions[0]);
    }
}
