/*
 * Shows a centered two-button dialog from layout ft with dimAmount 0.6, holding title, subtitle
 * and tip texts alongside the buttons. onPreCreate binds five text views to fields and registers
 * this object as the click listener of confirmButton and cancelButton. onClick distinguishes the
 * two buttons by reference against those fields, so it depends on onPreCreate having run first.
 */
package com.lorvavan.game.pk.bountygame.dialog;

import app.text.CommonHelper;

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

public class H2HBountyQuitDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LMTextView titleText;
    public LMTextView subtitleText;
    public LMTextView cancelButton;
    public LMTextView confirmButton;
    public LMTextView tipText;

    // XOR-decodes a string constant; the result is not kept.
    static {
        // keyIndex wraps back to zero at keyLength, so the key is reused cyclically over data, and
        // every byte is XORed in place before UTF-8 conversion.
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
        titleText = (LMTextView) findViewById3(R.id.ddu);
        subtitleText = (LMTextView) findViewById3(R.id.dcp);
        confirmButton = (LMTextView) findViewById3(R.id.ddm);
        cancelButton = (LMTextView) findViewById3(R.id.dcn);
        tipText = (LMTextView) findViewById3(R.id.ddt);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks compare references against fields set in onPreCreate. A click on any other
        // view matches neither branch and does nothing.
        if (v == confirmButton) {
            throw null;
        }
        if (v == cancelButton) {
            throw null;
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // The layout comes from CommonHelper.newDialog, and dim and gravity are set on the builder
        // before build, so the returned contract carries them.
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.ft);
        builder.dimAmount = 0.6F;
        builder.gravity = Gravity.CENTER;
        return builder.build();
    }
}
