/*
 * Turns onResume, onPause and onHiddenChanged into onVisibleStart and onVisibleStop hooks. The
 * hooks fire when the fragment becomes, or stops being, both resumed and not hidden. The resumed
 * and hidden flags hold the state between these callbacks.
 */
package com.lorvavan.user.fra;

import java.nio.charset.StandardCharsets;

public class HomeBaseFragment extends BaseFra {

    public boolean resumed = false;
    public boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The check uses the new hidden argument, and the field is updated only afterwards. The
        // hooks therefore still see the previous this.hidden.
        if (hidden && resumed) {
            onVisibleStop();
        }
        if (! hidden && resumed) {
            onVisibleStart();
        }
        this.hidden = hidden;
        decode(new byte[]{-123, -42, -53, -15, -52, -35, -63, -36, -53, -6, -51, -40, -53, -34, -64, -35, -123, -47, -52, -35, -63, -36, -53, -103, -123, -103}, new byte[]{-91, -71});
    }

    public void onVisibleStart() {
        System.currentTimeMillis();
    }

    public void onVisibleStop() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Fires a stop only if the fragment was visible, so a hidden fragment that pauses gets no
        // extra stop.
        if (resumed && ! hidden) {
            onVisibleStop();
        }
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resumed flag is set after the hook, so onVisibleStart still sees the pre-resume
        // value.
        if (! hidden) {
            onVisibleStart();
        }
        this.resumed = true;
    }

    // XOR-decodes data with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps every key.length bytes. The data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
