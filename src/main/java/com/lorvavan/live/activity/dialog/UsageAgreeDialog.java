/*
 * Presents a usage-agreement dialog that fills the width, is two thirds of the screen high and is
 * anchored to the bottom; back presses and outside taps do not close it. onPreCreate builds two
 * styled texts. The first is formatted from the privacy and terms link strings, with a clickable
 * span on each. The second is the usage content, with a clickable span on its link text. Confirm
 * calls agreeCallback with event 1 and dismisses, while disagree opens a non-cancelable alert
 * whose button and dismiss handlers receive this dialog.
 */
package com.lorvavan.live.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.config8.MainApplication;
import app.dialog3.DialogCancelListener;
import app.dialog3.DialogDismissListener;
import app.dialog3.PrivacyLinkSpan;
import app.dialog3.TermsLinkSpan;
import app.dialog3.UsageLinkSpan;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.util5.EventCallback;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.security.util.AlertDialogBuilder;

import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

public class UsageAgreeDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LMTextView confirmButton;
    public LMTextView disagreeButton;
    public LMTextView privacyText;
    public LMTextView termsText;
    /**
     * Not set in this class; when it is null, confirming still dismisses the dialog.
     */
    public EventCallback agreeCallback;
    /**
     * Kept so that a second disagree tap while the alert is still showing does not open another
     * one.
     */
    public AlertDialogBuilder alertDialog;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() * 2 / 3);
        privacyText = (LMTextView) findViewById3(R.id.usage_privacy_text);
        confirmButton = (LMTextView) findViewById3(R.id.usage_confirm);
        disagreeButton = (LMTextView) findViewById3(R.id.usage_disagree);
        termsText = (LMTextView) findViewById3(R.id.usage_terms_text);
        // Both buttons must exist in the layout because they are used without a null check.
        // termsText and privacyText are checked below, so a layout without them still works.
        confirmButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        if (termsText != null) {
            // 解码颜色值
            byte[] colorBytes = {-82, 103, -53, 25, -68, 25, -68, 25, -68};
            byte[] colorKey = {-115, 33};
            // The nine bytes are XORed in place with the two-byte key repeated, k cycling 0, 1, 0,
            // 1. The result is read as UTF-8 text and passed to Color.parseColor, which throws
            // IllegalArgumentException if the text is not a colour string it accepts.
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                colorBytes[i] ^= colorKey[k];
            }
            int foreColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(foreColor);
            String privacy = ResourceHelper.getInstance().getString(R.string.usage_privacy_link);
            String policy = ResourceHelper.getInstance().getString(R.string.usage_terms_link);
            String text = ResourceHelper.getInstance().getFormattedString(R.string.usage_terms_format, privacy, policy);
            SpannableString span = new SpannableString(text);
            // The colour span covers the whole text; the link spans added next cover only their
            // own substrings.
            span.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // indexOf finds only the first occurrence. If the formatted text does not contain a
            // link string, that link gets no span and is not clickable.
            int indexOfPrivacy = text.indexOf(privacy);
            if (indexOfPrivacy >= 0) {
                PrivacyLinkSpan linkSpan = new PrivacyLinkSpan(this);
                span.setSpan(linkSpan, indexOfPrivacy, indexOfPrivacy+privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int indexOfPrivacy2 = text.indexOf(policy);
            if (indexOfPrivacy2 >= 0) {
                TermsLinkSpan linkSpan2 = new TermsLinkSpan(this);
                span.setSpan(linkSpan2, indexOfPrivacy2, indexOfPrivacy2+policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod lets the clickable spans receive taps; the highlight colour is
            // shown on a link while it is pressed.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setHighlightColor(MainApplication.instance.getResources().getColor(R.color.link_highlight));
            termsText.setAppText(span);
        }
        // The same steps as above for a single link, using its own byte table and key.
        if (privacyText != null) {
            // 解码颜色值
            byte[] colorBytes = {67, -53, 38, -75, 81, -75, 81, -75, 81};
            byte[] colorKey = {96, -115};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                colorBytes[i] ^= colorKey[k];
            }
            int foreColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(foreColor);
            String privacy = ResourceHelper.getInstance().getString(R.string.usage_link);
            String text = ResourceHelper.getInstance().getString(R.string.usage_privacy_content);
            SpannableString span = new SpannableString(text);
            span.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int indexOfPrivacy = text.indexOf(privacy);
            if (indexOfPrivacy >= 0) {
                UsageLinkSpan linkSpan = new UsageLinkSpan(this);
                span.setSpan(linkSpan, indexOfPrivacy, indexOfPrivacy+privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setHighlightColor(MainApplication.instance.getResources().getColor(R.color.link_highlight));
            privacyText.setAppText(span);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Event 1 with null data reports agreement. The dialog is dismissed even when no callback
        // is set.
        if (id == R.id.usage_confirm){
            if (agreeCallback != null){
                agreeCallback.onEvent(1, null);
            }
            dismiss();
        } else if (id == R.id.usage_disagree){
            // A new alert is built only when none exists or the last one is no longer showing, so
            // rapid taps open at most one alert.
            if (alertDialog == null || !alertDialog.isShowing()){
                AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(context);
                builder.params.message = ResourceHelper.getInstance().getString(R.string.usage_disagree_message);
                builder.params.negativeButtonText = ResourceHelper.getInstance().getString(R.string.usage_disagree_button);
                builder.params.negativeButtonListener = new DialogCancelListener(this);
                alertDialog = builder.create();
                // The alert can only be closed through its negative button, which goes to
                // DialogCancelListener. Its dismiss listener also receives this dialog.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.dismissListener = new DialogDismissListener(this);
                alertDialog.show();
            }
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);

        builder.inflateView(R.layout.dialog_usage_agree, -1, -2);
        builder.styleRes = R.style.usage_agree_dialog_style;
        builder.gravity = Gravity.BOTTOM;
        // Dims the content behind to 60 percent. Together with setCancelable(false), this means a
        // back press does not close the dialog.
        builder.dimAmount = 0.6f;
        builder.setCancelable(false);
        return builder.build();
    }
}
