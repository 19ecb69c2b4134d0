/*
 * Shows a titleless dialog with a message and confirm and cancel buttons, with theme, layout, ids
 * and strings looked up by name through ResourceUtils. Before any tap, listener must be set to a
 * ConfirmPrompt.DialogListener. Both click handlers cast it and dismiss through its dialog field,
 * and confirm first calls its callback's onConfirm.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.prompt.ConfirmPrompt;
import app.res.ResourceUtils;

import java.nio.charset.StandardCharsets;

public class ConfirmDialog extends Dialog {
    /**
     * Declares no methods; the handlers cast the listener to ConfirmPrompt.DialogListener to reach
     * callback and dialog.
     */
    public interface ConfirmCallback {
    }

    public Context context;
    /**
     * Stays null until the caller assigns it, and a tap before then fails in the handlers' casts.
     */
    public ConfirmCallback listener = null;
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog(final Context context) {
        // The theme is resolved before super, so only the constructor argument can be used for the
        // lookup.
        super(context, ResourceUtils.getResId(context,
                decode(new byte[]{}, new byte[]{-91, -16}, 5),
                decode(new byte[]{}, new byte[]{20, 80}, 23)));
        // Kept for the resource lookups in onCreate.
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so these two calls cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StringDecoder decoder = DecoderHolder.decoder;
        setContentView(ResourceUtils.getResId(
                context,
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        ((TextView) findViewById(ResourceUtils.getResId(context,
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})))).setText(ResourceUtils.getString(this.context, decoder.decode(new byte[]{}, new byte[]{})));
        // The buttons are found by id name and labelled from string resources.
        this.confirmButton = (Button) this.findViewById(ResourceUtils.getResId(context,
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        this.confirmButton.setText(ResourceUtils.getString(this.context, decoder.decode(new byte[]{}, new byte[]{})));
        this.cancelButton = (Button) this.findViewById(ResourceUtils.getResId(context,
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        this.cancelButton.setText(ResourceUtils.getString(this.context, decoder.decode(new byte[]{}, new byte[]{})));

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ConfirmPrompt.DialogListener listener = (ConfirmPrompt.DialogListener) ConfirmDialog.this.listener;
                // The callback runs before dismissal, so it sees the dialog still showing.
                listener.callback.onConfirm();
                listener.dialog.dismiss();
            }
        });
        // Cancel only dismisses and calls no callback.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((ConfirmPrompt.DialogListener) ConfirmDialog.this.listener).dialog.dismiss();
            }
        });
    }

    // XOR-decodes the first length bytes of an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        // Stops at the shorter of length and data.length: length 5 over 3 bytes XORs 3. The whole
        // array becomes the string.
        for (int i = 0; i < length && i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
