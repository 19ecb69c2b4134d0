/*
 * Shows a dialog that cannot be cancelled, with a title, a message, one action button and a
 * separate close view. Because the constructor is private, instances come from newInstance.
 * newInstance puts the Param in a Bundle under PARAM_KEY and keeps the listener on the instance.
 * onPreCreate sets a 300 dp width through the dialog helper, reads the Param back, and fills the
 * title, message and button label. Both the close view and the action button only dismiss the
 * dialog.
 */
package com.lorvavan.audio.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.util5.DensityUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

public class OneButtonWithTitleContentDialog2 extends LMDialogFragmentProxy {
    public static final String TAG = "OneButtonWithTitleContentDialog2";

    /**
     * Derived at class load by XORing five bytes with a two-byte mask applied at indexes 0, 1, 0,
     * 1, 0, then decoding as UTF-8.
     */
    public static final String PARAM_KEY;

    static {
        byte[] data = {-0x4, 0x15, -0x2, 0x15, -0x1f};
        byte[] mask = {-0x74, 0x74};
        // XOR the bytes with the repeating mask
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        PARAM_KEY = new String(data, StandardCharsets.UTF_8);
    }


    public Param param;
    public TextView titleView;
    public TextView contentView;
    public LMTextView firstButton;

    private OneButtonWithTitleContentDialog2() {
    }


    /**
     * The Param stored here must be this class's own nested Param, because onPreCreate casts to
     * that type.
     */
    public static OneButtonWithTitleContentDialog2 newInstance(Param param, Callback2 listener) {
        OneButtonWithTitleContentDialog2 dialog = new OneButtonWithTitleContentDialog2();
        // param
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_KEY, param);
        dialog.saveFragmentState(bundle);

        dialog.listener = listener;

        return dialog;
    }


    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.fa, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.styleRes = R.style.ij;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(DensityUtil.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            // Null when no arguments were saved, in which case the title, message and button keep
            // their layout text.
            param = (Param) bundle.getSerializable(PARAM_KEY);
        }

        titleView = (TextView) findViewById3(R.id.title);
        contentView = (TextView) findViewById3(R.id.content);
        // Kept as a plain local View, since only its click handler is needed.
        View closeButton = findViewById3(R.id.oq);
        firstButton = (LMTextView) findViewById3(R.id.firstButton);

        closeButton.setOnClickListener(view -> dismiss());

        // Both handlers do the same thing, so which control closed the dialog cannot be told
        // apart.
        firstButton.setOnClickListener(view -> dismiss());

        if (param != null) {
            setTextIfNotEmpty(titleView, param.title);
            // Empty or null titles are set to GONE, so the message moves up; a non-empty title is
            // forced VISIBLE.
            titleView.setVisibility(TextUtils.isEmpty(param.title) ? View.GONE : View.VISIBLE);
            setTextIfNotEmpty(contentView, param.content);
            setTextIfNotEmpty(firstButton, param.firstButtonContent);

        }
    }

    /**
     * Null views and null or empty strings are ignored, so missing Param fields never overwrite
     * layout text.
     */
    public void setTextIfNotEmpty(TextView textView, String s) {
        if (textView != null && !TextUtils.isEmpty(s)) {
            textView.setText(s);
        }
    }


    /**
     * Every field is optional and filled directly by the caller before newInstance.
     */
    public static final class Param implements Serializable {
        public String title;
        public String content;
        public String firstButtonContent;
    }

    public Callback2 listener;

    public static abstract class Callback2 {
    }
}
