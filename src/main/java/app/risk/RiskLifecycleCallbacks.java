/*
 * Activity lifecycle listener whose only active hook is onActivityStarted. On each activity start,
 * it calls RiskSdkInitializer.initSdk, but only while getStatusHeight(2) is not positive and the
 * privacy_authorized preference equals 1. The other callbacks are empty.
 */
package app.risk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.crash.PrefsStore;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RiskLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public RiskLifecycleCallbacks() {
        // Decodes an obfuscated string; the result is not used.
        byte[] data = {};
        byte[] key = {109, 115};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean ready = ((AppBridge) AppGlobals.settings).getStatusHeight(2) > 0;
        // Thanks to the short-circuit &&, the preference is read only when the status check fails;
        // a missing key reads as 0 and blocks the call.
        if (!ready && PrefsStore.getInstance(AppGlobals.application).getInt("privacy_authorized", 0) == 1) {
            // This may run on every activity start; initSdk's own ten-minute and in-progress
            // guards prevent repeated initializations.
            RiskSdkInitializer.initSdk();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    @Override public void onActivityResumed(Activity activity) {
    }
    @Override public void onActivityPaused(Activity activity) {
    }
    @Override public void onActivityStopped(Activity activity) {
    }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    @Override public void onActivityDestroyed(Activity activity) {
    }
}
