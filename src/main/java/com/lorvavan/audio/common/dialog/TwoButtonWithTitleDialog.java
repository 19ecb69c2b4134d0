/*
 * Shows a 300dp-wide, non-cancelable two-button dialog whose title, content and button labels come
 * from a Serializable Param stored in the fragment arguments. createDialogDelegate builds the
 * window from a layout with a 0.5 dim. onPreCreate reads Param, binds the views and attaches a
 * click dispatcher to each button. Text from the layout stays wherever a Param field is null or
 * empty. Hiding or dismissing the dialog both report onCancel to the DialogCallback if one is set.
 */
package com.lorvavan.audio.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.actions.SwitchClickListener;
import app.bridge.ClickDispatcher2;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.live.R;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TwoButtonWithTitleDialog extends LMDialogFragmentProxy implements DialogContract.OnHideListener, DialogContract.OnDismissListener {
    /**
     * Key under which Param is stored in and read from the fragment arguments; it is assigned once
     * in the static block below.
     */
    public static final String ARG_PARAM;
    public TextView titleView;
    public TextView contentView;
    public LMTextView secondButton;
    public LMTextView firstButton;
    public Param param;
    public DialogCallback callback;

    // Bundle key, decoded at class load
    static {
        // Recovers the key by XORing each byte with the two-byte key, cycling j back to 0 at the
        // key's end, then reading the result as UTF-8.
        byte[] encoded = {61, -111, 63, -111, 32};
        byte[] key = {77, -16};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_PARAM = new String(encoded, charset);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        Bundle arguments = getFragmentArguments();
        if (arguments != null) {
            // Stays null when there are no arguments, in which case no text is applied and the
            // layout's defaults remain.
            param = (Param) arguments.getSerializable(ARG_PARAM);
        }

        titleView = (TextView) findViewById3(R.id.title);
        contentView = (TextView) findViewById3(R.id.content);
        firstButton = (LMTextView) findViewById3(R.id.firstButton);
        // Each button gets a dispatcher carrying this dialog and an integer code: 2 for the first
        // button, 6 for the second.
        firstButton.setOnClickListener(new SwitchClickListener(this,2));
        secondButton = (LMTextView) findViewById3(R.id.cev);
        secondButton.setOnClickListener(new ClickDispatcher2(this,6));

        if (param!=null){
            setTextIfNotEmpty(titleView,param.title);
            // Content is only made visible when it is non-empty; otherwise its visibility is left
            // as the layout sets it.
            if (!TextUtils.isEmpty(param.content)){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(param.content);
            }
            setTextIfNotEmpty(firstButton,param.firstButtonContent);
            setTextIfNotEmpty(secondButton,param.secondButtonContent);
        }
    }

    @Override
    public void onHide(DialogContract dialog) {
        if (callback!=null){
            callback.onCancel();
        }
    }

    /**
     * Skips null views and keeps the current text when text is null or empty, so an unset Param
     * field leaves the layout's text in place.
     */
    public void setTextIfNotEmpty(TextView view,String text){
        if (view == null) return;
        if (!TextUtils.isEmpty(text)){
            view.setText(text);
        }
    }

    /**
     * Like onHide, a dismiss is reported to the callback as onCancel.
     */
    @Override
    public void onDismiss(DialogContract dialog) {
        if (callback!=null){
            callback.onCancel();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);

        builder.inflateView(R.layout.fe, DensityUtil.dpToPx(300.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        builder.styleRes = R.style.ij;
        builder.dimAmount = 0.5f;
        builder.setCancelable(false);
        builder.dialogId = LiveDialogId.TWO_BUTTOM_DIALOG.getId();
        return builder.build();
    }

    /**
     * onCancel has an empty default, so subclasses need only implement onConfirm.
     */
    public abstract static class DialogCallback {
        public void onCancel() {

        }

        public abstract void onConfirm();
    }

    /**
     * Serializable so it can travel in the fragment arguments under ARG_PARAM; any field may be
     * null.
     */
    public static final class Param implements Serializable {
        public String title;
        public String firstButtonContent;
        public String secondButtonContent;
        public String content;
    }
}
