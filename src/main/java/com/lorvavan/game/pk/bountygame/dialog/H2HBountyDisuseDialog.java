/*
 * Shows a bounty dialog built from layout fr, centered with dimAmount 0.6, which closes when its
 * cancel text is clicked. onPreCreate finds three text views and an image view, stores the cancel
 * view in a field and sets this object as its listener. onClick matches the clicked view against
 * that field by reference, so onPreCreate must run before any click can dismiss the dialog.
 */
package com.lorvavan.game.pk.bountygame.dialog;

import app.text.CommonHelper;

import app.widget.ImageView2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class H2HBountyDisuseDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LMTextView cancelButton;

    // XOR-decodes a string constant; the result is not kept.
    static {
        // The key index restarts at zero whenever it reaches the key length, so the key repeats
        // cyclically while each data byte is XORed in place.
        byte[] data = {};
        byte[] key = {0, 0};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        LMTextView amountText = (LMTextView) findViewById3(R.id.dak);
        LMTextView hintText = (LMTextView) findViewById3(R.id.ctl);
        ImageView2 imageView2 = (ImageView2) findViewById3(R.id.apg);
        cancelButton = (LMTextView) findViewById3(R.id.ctg);


        cancelButton.setOnClickListener(this);
        throw null;
    }

    @Override
    public void onPrepareDialog() {
    }

    @Override
    public void onClick(View v) {
        // Any view other than the stored cancelButton falls through without action.
        if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.fr);
        builder.dimAmount = 0.6F;
        builder.gravity = Gravity.CENTER;
        return builder.build();
    }
}
