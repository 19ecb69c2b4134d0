/*
 * Fills the match-target dialog with a fetched user-info result once that result arrives as an
 * event. onEvent moves onto the UI thread by posting to the dialog's root layout. It gives up if
 * the dialog is already destroyed, and it dismisses the dialog with a toast when the event is not
 * a type-1 UserInfo. Otherwise it stores the result on the dialog, writes the rank, wins, summary
 * and gold labels, and builds the confirm text with an inline icon where its tag is found. It ends
 * with refreshTabs.
 */
package com.lorvavan.match.dialog;

import app.resource.ResourceHelper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import app.network3.DrawableSpan;
import app.text.CommonHelper;
import app.util5.DensityUtil;
import app.util5.EventCallback;
import app.live.config.ToastUtils;
import app.bridge.ViewUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

import api3.UserInfoRequest;

import java.nio.charset.StandardCharsets;

public class MatchInfoCallback implements EventCallback {

    public final MatchTargetDialog dialog;

    public MatchInfoCallback(MatchTargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int type, Object data) {
        // Posting puts all view work on the thread that owns rootLayout, so the callback itself
        // may fire on any thread.
        dialog.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the dialog is torn down, and this check stops
                // it from touching the dialog's views then.
                if (dialog.destroyed) {
                    return;
                }
                // Anything other than type 1 carrying a UserInfo counts as a failed fetch,
                // including null data because instanceof is false for null; the dialog closes and
                // an error toast shows.
                if (type != 1 || !(data instanceof UserInfoRequest.UserInfo)) {
                    dialog.dismiss();
                    ToastUtils.showToastRes(dialog.context, R.string.akm, 0);
                    return;
                }
                final UserInfoRequest.UserInfo info = (UserInfoRequest.UserInfo) data;
                dialog.matchResult = info;
                // A zero count shows the shared placeholder string R.string.afg and strips any
                // compound drawable. A nonzero count, e.g. rank 7, is passed to
                // ViewUtils.setAppTextFromParts with an empty suffix. Wins and gold follow the
                // same rule below.
                if (info.rank == 0) {
                    CommonHelper.setTextFromCode(R.string.afg, dialog.labelFour);
                    dialog.labelFour.setCompoundDrawablesRelative(null, null, null, null);
                } else {
                    LMTextView view = dialog.labelFour;
                    ViewUtils.setAppTextFromParts(new StringBuilder(), info.rank, "", view);
                }
                if (info.wins == 0) {
                    CommonHelper.setTextFromCode(R.string.afg, dialog.labelSix);
                    dialog.labelSix.setCompoundDrawablesRelative(null, null, null, null);
                } else {
                    LMTextView view = dialog.labelSix;
                    ViewUtils.setAppTextFromParts(new StringBuilder(), info.wins, "", view);
                }
                // summaryValue has no zero case and is always written, unlike the three counts
                // around it.
                ViewUtils.setAppTextFromParts(new StringBuilder(), info.summaryValue, "", dialog.summaryText);
                if (info.gold == 0) {
                    CommonHelper.setTextFromCode(R.string.afg, dialog.labelTwo);
                    dialog.labelTwo.setCompoundDrawablesRelative(null, null, null, null);
                } else {
                    LMTextView view = dialog.labelTwo;
                    ViewUtils.setAppTextFromParts(new StringBuilder(), info.gold, "", view);
                }
                String str = ResourceHelper.getInstance().getFormattedString(R.string.afk, info.confirmValue);
                // XOR-decode the text that gets replaced by the icon
                byte[] tagBytes = {};
                byte[] tagKey = {125, 79};
                int i = 0;
                int k = 0;
                // Each byte is XORed with tagKey[i % 2]. k climbs with i and wraps to 0 once it
                // reaches 2, so index 2 uses tagKey[0] again.
                while (i < tagBytes.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                // When the tag occurs in the formatted text, those characters become an image
                // span; otherwise the plain string is shown unchanged.
                int startIndex = str.indexOf(tag);
                if (startIndex >= 0) {
                    SpannableStringBuilder str2 = new SpannableStringBuilder(str);
                    Bitmap bitmap = ImageUtils.loadBitmap(R.drawable.azn);
                    DrawableSpan imgSpan = new DrawableSpan(dialog.context, bitmap);
                    Rect r = imgSpan.getDrawable().getBounds();
                    // The bounds become 10dp wide and 10dp tall from the drawable's original left
                    // edge and the top, so the icon size does not depend on the bitmap's size.
                    imgSpan.getDrawable().setBounds(r.left, 0, DensityUtil.dpToPx(10.0F) + r.left, DensityUtil.dpToPx(10.0F));
                    // The span covers exactly tag.length() characters from startIndex.
                    // EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at either
                    // end.
                    str2.setSpan(imgSpan, startIndex, tag.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.confirmView.setAppText(str2);
                } else {
                    dialog.confirmView.setAppText(str);
                }
                // This is reached only on the success path, after matchResult and every label have
                // been set.
                dialog.refreshTabs();
            }
        });
    }
}
