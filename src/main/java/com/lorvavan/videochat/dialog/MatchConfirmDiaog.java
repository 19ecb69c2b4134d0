/*
 * Two-button choice dialog with a message. onCreate binds the views, the setters change their
 * text, and each button reports to ChoiceListener and then dismisses. Both setters null-check
 * their views, so calls made before onCreate do nothing and must be repeated afterwards.
 */
package com.lorvavan.videochat.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.text.CommonHelper;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class MatchConfirmDiaog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView confirmButton;
    public LMTextView cancelButton;
    public LMTextView messageText;

    public ChoiceListener listener;

    public MatchConfirmDiaog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public DialogContract createDialog(Context context) {
        // Centered, with dimAmount 0.
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.xn);
        builder.gravity = Gravity.CENTER;
        builder.dimAmount = 0f;
        return builder.build();
    }

    @Override
    public void onCreate() {
        confirmButton = (LMTextView) findViewById(R.id.bbi);
        cancelButton = (LMTextView) findViewById(R.id.bbg);
        messageText = (LMTextView) findViewById(R.id.bbh);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Argument order differs from the fields: left goes to the cancel button, right to the confirm
     * button.
     */
    public void setButtonTexts(String left, String right) {
        if (confirmButton != null) {
            confirmButton.setAppText(right);
        }
        if (cancelButton != null) {
            cancelButton.setAppText(left);
        }
    }

    public void setMessage(String msg) {
        if (messageText != null) {
            messageText.setAppText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The listener is called before dismiss, so it runs while the dialog is still showing; a
        // null listener just closes it.
        if (R.id.bbi == viewId) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (R.id.bbg == viewId) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    public interface ChoiceListener {

        void onCancel();

        void onConfirm();

    }

}
