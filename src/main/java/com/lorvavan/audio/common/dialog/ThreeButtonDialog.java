/*
 * Shows a centered dialog that cannot be cancelled, with up to three buttons. Because the
 * constructor is private, instances come from newInstance. Param is built from a Builder that
 * carries the first and second labels. onPreCreate sets a 300 dp width, reads the Param back from
 * the arguments and wires the buttons. It sets each button whose label is non-empty to VISIBLE
 * with that text. The first two buttons only dismiss, while the third hands its click to a
 * ThreeButtonClickListener built with this dialog.
 */
package com.lorvavan.audio.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import java.util.Objects;

import controller.DefaultDialogController;

public class ThreeButtonDialog extends LMDialogFragmentProxy {
    /**
     * Decoded once at class load from five bytes XORed against a repeating two-byte mask, and used
     * as the Bundle key for Param.
     */
    public static final String PARAM_KEY;

    static {
        byte[] data = {120, -103, 122, -103, 101};
        byte[] mask = {8, -8};
        // XOR the bytes with the repeating mask
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        PARAM_KEY = new String(data, StandardCharsets.UTF_8);
    }


    @Nullable
    public LMTextView firstButton, secondButton, thirdButton;

    /**
     * Null until onPreCreate reads it; while it is null, no button text or visibility is changed.
     */
    public Param param;

    private ThreeButtonDialog() {
    }


    public static ThreeButtonDialog newInstance(Param param, Callback2 listener) {
        ThreeButtonDialog dialog = new ThreeButtonDialog();
        // param
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_KEY, param);
        dialog.saveFragmentState(bundle);
        // The listener lives only in this field, outside the saved Bundle.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.fd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered through gravity; no style resource is set on this builder.
        builder.gravity = Gravity.CENTER;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(DensityUtil.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            param = (Param) bundle.getSerializable(PARAM_KEY);
        }

        firstButton = (LMTextView) findViewById3(R.id.firstButton);
        secondButton = (LMTextView) findViewById3(R.id.cev);
        thirdButton = (LMTextView) findViewById3(R.id.cox);

        firstButton.setOnClickListener(view -> dismiss());


        secondButton.setOnClickListener(view -> dismiss());

        // The click listener is given this dialog, so it can reach the dialog's state and dismiss
        // it.
        thirdButton.setOnClickListener(new ThreeButtonClickListener(this));


        if (param != null) {
            // A button with a null or empty label keeps the visibility and text its layout gives
            // it, since the helper never hides anything.
            showTextIfNotEmpty(firstButton, Param.getFirstButtonContent(param));
            showTextIfNotEmpty(secondButton, Param.getSecondButtonContent(param));
            showTextIfNotEmpty(thirdButton, Param.getThreeButtonContent(param));
        }
    }


    /**
     * Sets the text and forces the view VISIBLE when the content is non-empty. It never sets GONE,
     * so an empty label leaves the view as laid out.
     */
    public void showTextIfNotEmpty(TextView textView, String content) {
        if (textView != null && !TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
    }


    public Callback2 listener;

    public static abstract class Callback2 {

    }

    public static final class Param implements Serializable {
        private String threeButtonContent;
        private String firstButtonContent;

        private String secondButtonContent;

        public Param(Builder builder) {
            // Throws NullPointerException for a null builder before any label is read.
            Objects.requireNonNull(builder);
            this.threeButtonContent = null;
            this.firstButtonContent = builder.firstButtonContent;
            this.secondButtonContent = builder.secondButtonContent;
        }


        public static String getFirstButtonContent(Param tmp) {
            return tmp.firstButtonContent;
        }

        public static String getSecondButtonContent(Param tmp) {
            return tmp.secondButtonContent;
        }

        public static String getThreeButtonContent(Param tmp) {
            return tmp.threeButtonContent;
        }


        /**
         * Labels are public fields assigned directly; either may stay null, and that button's text
         * is then left untouched.
         */
        public static class Builder {


            public String firstButtonContent;

            public String secondButtonContent;

            public Builder() {

            }

        }



    }

}
