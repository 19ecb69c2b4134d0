// Stand-in for the device-profile SDK's value collector (cn.zenbedex, a renamed fraud-detection library that
// the registry doesn't serve): the device values that the identity providers hand on, read from the app's
// own stores (LocalIdStore) and from Android.
package cn.zenbedex.android.core.identity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.zenbedex.android.core.apps.StorageUtil;

final class ValueCollector {

    private ValueCollector() {
    }

    static Object appValue(Context context) {
        return context.getPackageName();
    }

    static Object filesDirValue(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The stored device id, looked up through every store in turn. */
    static Object keyedValue(Context context) {
        return LocalIdStore.getInstance().resolveId(context);
    }

    /** The device id kept in the shared preferences. */
    static Object prefsValue(Context context) {
        return StorageUtil.read(context, 0);
    }

    static Object settingsValue(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device id already read in this process, or null. */
    static Object singletonValue() {
        return LocalIdStore.getCachedId(LocalIdStore.getInstance());
    }

    static Object staticValue() {
        return Build.FINGERPRINT;
    }
}
