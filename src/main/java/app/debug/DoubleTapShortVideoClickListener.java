/*
 * Detects a quick run of taps on a view to flip the "shortvideo_open" preference. Timing and count
 * live on the host SupportActivity in endTime and pendingCount, which every click reads and
 * updates. A toast chosen by the old value is shown before the flipped value is saved.
 */
package app.debug;

import android.view.View;

import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.live.config.ToastUtils;
import app.text.UiHelper;

import app.ui8.SupportActivity;

public class DoubleTapShortVideoClickListener implements View.OnClickListener {
    public final SupportActivity host;

    public DoubleTapShortVideoClickListener(SupportActivity supportActivity) {
        this.host = supportActivity;
    }

    public void onClick(View view) {
        // A tap counts only if it comes less than 300 ms after the previous one. endTime is
        // refreshed at the end of every click, so the gap is always measured from the last tap.
        if (System.currentTimeMillis() - this.host.endTime < 300) {
            // A slow tap leaves pendingCount at 0, so three taps are needed. For example, a tap at
            // 0 ms resets the count, then taps at 200 ms and 400 ms make it 1 and then 2 and fire
            // the toggle.
            if (++this.host.pendingCount == 2) {
                boolean isOpen = PrefsStore.getInstance(MainApplication.instance).getBoolean("shortvideo_open", false);
                if (isOpen) {
                    SupportActivity activity = this.host;
                    // XOR-decode the obfuscated toast text
                    byte[] bytes = {};
                    byte[] key = {-124, -66};
                    for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                        // The literal 2 is the key length, so byte i uses key[i % 2].
                        if (j >= 2) {
                            j = 0;
                        }
                        bytes[i] ^= key[j];
                    }
                    ToastUtils.showToastText(activity, new String(bytes, StandardCharsets.UTF_8), 0);
                } else {
                    SupportActivity activity = this.host;
                    // XOR-decode the obfuscated toast text
                    byte[] bytes = {};
                    byte[] key = {-103, 44};
                    for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bytes[i] ^= key[j];
                    }
                    ToastUtils.showToastText(activity, new String(bytes, StandardCharsets.UTF_8), 0);
                }
                // The stored value is the inverse of the value read before the toast, so each
                // trigger flips the setting exactly once.
                PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
                boolean z = !isOpen;
                UiHelper.putBooleanAndSave(store.editor, "shortvideo_open", z, z, store, "shortvideo_open");
                // Resets the count so that a new run of quick taps is needed for the next flip.
                this.host.pendingCount = 0;
            }
        } else {
            this.host.pendingCount = 0;
        }
        this.host.endTime = System.currentTimeMillis();
    }
}
