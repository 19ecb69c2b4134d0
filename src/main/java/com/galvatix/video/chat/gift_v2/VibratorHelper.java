/*
 * Gives a short 30 ms vibration tap and cancels it, and as a lifecycle observer it also cancels on
 * its owner's ON_DESTROY event. startVibration does nothing unless SettingsKeys.isVerboseLogging()
 * returns true; otherwise it looks up the Vibrator for the activity, stores it in a field and
 * vibrates. cancelVibration acts on that stored instance and then clears it. Exceptions thrown by
 * the vibrator are caught and logged.
 */
package com.galvatix.video.chat.gift_v2;

import app.log.FileLogger;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

import app.util3.SettingsKeys;

public class VibratorHelper implements LifecycleObserver {
    /**
     * Set by startVibration and reset to null by cancelVibration; null means there is nothing to
     * cancel.
     */
    public Vibrator vibrator;

    public void startVibration(Activity activity) {
        // Returns before looking up the vibrator, so any instance stored by an earlier call stays
        // in the field.
        if (!SettingsKeys.isVerboseLogging()) {
            return;
        }
        this.vibrator = CommonsSDK.getVibrator(activity);
        Vibrator current = this.vibrator;
        if (current != null) {
            try {
                // API 26 and later take a VibrationEffect, where -1 is
                // VibrationEffect.DEFAULT_AMPLITUDE; older releases use vibrate(long). Both
                // vibrate for 30 ms.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    current.vibrate(VibrationEffect.createOneShot(30, -1));
                } else {
                    current.vibrate(30);
                }
            } catch (Exception e) {
                FileLogger.logTagged("kewl-LogNoTag", e.toString());
            }
        }
    }

    public void cancelVibration() {
        Vibrator current = this.vibrator;
        if (current != null) {
            try {
                current.cancel();
            } catch (Exception e) {
                byte[] decrypt_key_arr = new byte[]{23, -28};
                byte[] decrypt_src_arr = new byte[]{};

                // XOR-decode with the repeating key
                for (int i = 0, j = 0; i < decrypt_src_arr.length; i++) {
                    if (j >= decrypt_key_arr.length) {
                        j = 0;
                    }
                    decrypt_src_arr[i] ^= decrypt_key_arr[j];
                    j++;
                }
                FileLogger.logTagged(new String(decrypt_src_arr, StandardCharsets.UTF_8), e.getMessage());
                byte[] decrypt_key_arr2 = new byte[]{99, 95};
                byte[] decrypt_src_arr2 = new byte[]{};
                for (int i = 0, j = 0; i < decrypt_src_arr2.length; i++) {
                    if (j >= decrypt_key_arr2.length) {
                        j = 0;
                    }
                    decrypt_src_arr2[i] ^= decrypt_key_arr2[j];
                    j++;
                }
                new String(decrypt_src_arr2, StandardCharsets.UTF_8);
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            // Cleared even when cancel threw, so a second call, for example from onDestroy after a
            // manual cancel, does nothing.
            this.vibrator = null;
        }
    }

    /**
     * Called when an observed Lifecycle reaches ON_DESTROY, so a running vibration stops with its
     * owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelVibration();
    }
}
