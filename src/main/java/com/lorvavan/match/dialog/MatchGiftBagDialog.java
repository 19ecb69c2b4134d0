/*
 * Non-cancelable dialog that reads a count from its fragment arguments and shows it after a fixed
 * two-character prefix. It reports a status event with that count and hands confirm clicks to
 * ClickHandler2 with selector 12. The static block builds the argument key once, when the class
 * loads, by XOR-ing bytes against a repeating two-byte key and decoding the result as UTF-8.
 */
package com.lorvavan.match.dialog;

import android.content.Context;
import android.os.Bundle;

import app.bridge.ClickHandler2;
import app.stats2.EventReporter;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MatchGiftBagDialog extends LMDialogFragmentProxy {
    public GiftBagListener giftBagListener;
    public LMTextView countText;
    public LMTextView confirmButton;

    public static final String countArgKey;

    // Argument key is decoded at class load.
    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {-13, 100};
        for (int i = 0; i < unusedBytes.length; i++) {
            unusedBytes[i] ^= unusedKey[i % unusedKey.length];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        byte[] argKeyBytes = {};
        byte[] argKey = {-104, 113};
        for (int i = 0; i < argKeyBytes.length; i++) {
            argKeyBytes[i] ^= argKey[i % argKey.length];
        }
        countArgKey = new String(argKeyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        LMTextView titleText = (LMTextView) findViewById3(R.id.bdk);
        countText = (LMTextView) findViewById3(R.id.bdh);
        confirmButton = (LMTextView) findViewById3(R.id.bdi);
        // A missing key gives a count of 0.
        int count = getFragmentArguments().getInt(countArgKey, 0);
        byte[] prefixBytes = {-61, -68};
        byte[] prefixKey = {-69, -100};
        // Each of the two prefix bytes is XORed with the key byte at the same index before UTF-8
        // decoding.
        for (int i = 0; i < 2; i++) {
            prefixBytes[i] ^= prefixKey[i % prefixKey.length];
        }
        countText.setAppText(new String(prefixBytes, StandardCharsets.UTF_8) + count);

        // The count is the fourth argument; the third argument 1 differs from the 2 sent by the
        // coupon introduction dialog.
        EventReporter.reportStatusEvent(1, 1, 1, count, -1, "");

        confirmButton.setOnClickListener(new ClickHandler2(this, 12));
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.wm);
        builder.setCancelable(false);
        return builder.build();
    }

    public interface GiftBagListener {
    }
}
