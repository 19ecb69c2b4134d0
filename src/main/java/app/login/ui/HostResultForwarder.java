/*
 * Wraps a text-check callback for the portrait edit screen and forwards a normalized result code.
 * Codes 1, 2 and 3 pass through unchanged. Any other code becomes 4 or 0, depending on whether a
 * small XOR-decoded string is empty.
 */
package app.login.ui;

import android.text.TextUtils;

import app.portrait.PortraitEditActivity;

import app.session4.TextCheckCallback;

import app.widget3.UserProfile;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HostResultForwarder implements TextCheckCallback {
    public final TextCheckCallback callback;
    public final PortraitEditActivity host;

    public HostResultForwarder(PortraitEditActivity portraitEditActivity, TextCheckCallback textCheckCallback) {
        this.host = portraitEditActivity;
        this.callback = textCheckCallback;
    }

    @Override
    public void onResult(int result) {
        // Starts at 3, so case 3 only needs to break.
        int checkedResult = 3;
        switch (result) {
            case 1:
                checkedResult = 1;
                break;
            case 2:
                checkedResult = 2;
                break;
            case 3:
                break;
            default:
                UserProfile.GENDER gender = UserProfile.GENDER.MALE;
                String sex = this.host.selectedSex;
                byte[] data = {29};
                byte[] key = {44, 81};
                int i = 0;
                int j = 0;
                // XOR the data bytes with the repeating key
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // An empty decoded string gives 4, otherwise 0.
                checkedResult = TextUtils.isEmpty(new String(data, charset)) ? 4 : 0;
                break;
        }
        TextCheckCallback textCheckCallback = this.callback;
        // With a null callback, the computed result is dropped.
        if (textCheckCallback != null) {
            textCheckCallback.onResult(checkedResult);
        }
    }
}
