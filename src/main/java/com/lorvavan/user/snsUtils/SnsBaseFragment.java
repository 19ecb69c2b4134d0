/*
 * Base fragment that, during onCreate, first hands a string decoded from a byte array to a new
 * ShareChannelPresenter. It then runs the normal fragment creation and stores the activity in
 * activity4.
 */
package com.lorvavan.user.snsUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

import app.network3.ShareChannelPresenter;

public abstract class SnsBaseFragment extends BaseFra {

    public Activity activity4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareChannelPresenter manager = new ShareChannelPresenter(this, 0);
        byte[] actionBytes = {};
        byte[] actionKey = {-98, -85};
        int byteIndex = 0;
        int keyIndex = 0;
        // Each byte is XORed with the two-byte key in turn, and the key index wraps back to 0
        // after two uses before the bytes are read as UTF-8.
        while (byteIndex < actionBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            actionBytes[byteIndex] ^= actionKey[keyIndex];
            byteIndex++;
            keyIndex++;
        }
        manager.handleAction(new String(actionBytes, StandardCharsets.UTF_8));
        // The presenter call happens before super.onCreate, and activity4 is read only afterwards.
        // getActivity returns null when the fragment is not attached.
        super.onCreate(savedInstanceState);
        activity4 = getActivity();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // This override and onDestroy only delegate to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
