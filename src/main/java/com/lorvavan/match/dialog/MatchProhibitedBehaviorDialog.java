/*
 * Shows a non-cancelable dialog built from R.layout.wn. It records an exposure count each time its
 * views are created and sends taps on its action text to a ClickDispatcher. The static block runs
 * once when the class loads. It XORs a byte array with a two-byte key, wrapping the key index back
 * to 0, and builds a UTF-8 string from the result.
 */
package com.lorvavan.match.dialog;

import android.content.Context;
import android.os.Bundle;

import app.bridge.ClickDispatcher;
import app.exposure.EventReporter;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MatchProhibitedBehaviorDialog extends LMDialogFragmentProxy {

    public static final int DEFAULT_STATE = 0;
    public LMTextView actionText;
    public ProhibitedBehaviorListener listener;

    static {
        // The decoded string is not used
        byte[] data = {};
        byte[] key = {-16, 106};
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
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Records the exposure under group 2, code 101 on every view creation, not just the first
        // show.
        EventReporter.saveCounts(2, 101);
        actionText = (LMTextView) findViewById3(R.id.bef);
        // ClickDispatcher receives this dialog and the number 5. The tap handling itself is done
        // there, not in this class.
        actionText.setOnClickListener(new ClickDispatcher(this, 5));
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.wn);
        builder.setCancelable(false);
        return builder.build();
    }

    /**
     * The interface declares no methods, so the listener field carries no callbacks.
     */
    public interface ProhibitedBehaviorListener {

    }
}
