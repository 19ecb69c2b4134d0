/*
 * Dialog showing a LiveBulletin's picture, text and region image, with cancel and confirm actions.
 * Cancel reports a counter, calls the optional onCancel and closes. Confirm opens a RechargeDialog
 * through the child fragment manager. Only that dialog's recharge success calls onSuccess and
 * closes both dialogs. Each step reports its own counter through EventReporter.saveCounts.
 */
package com.lorvavan.audio.room.video.dialog;

import app.widget.SafeImageView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.ui.portrait.HeadPortraitView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.chat.dispatch.CountryCodeUtil;

import recharge.RechargeDialog;

import app.feed2.LiveBulletin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.exposure.EventReporter;

import app.text.CommonHelper;

import app.listener.RechargeListener;

public class MatchWatchVideoDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LiveBulletin videoInfo;
    public MatchWatchVideoDialog.Callback2 callback;

    public HeadPortraitView imageView;
    public LMTextView messageView;
    public SafeImageView infoView;
    public ConstraintLayout confirmLayout;

    public MatchWatchVideoDialog(LiveBulletin videoInfo, MatchWatchVideoDialog.Callback2 callback) {
        this.videoInfo = videoInfo;
        this.callback = callback;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Views come from layout gg, which createDialogDelegate builds; clicks on both the cancel
        // view and the confirm layout go to onClick.
        imageView = (HeadPortraitView) findViewById3(R.id.aoy);
        LMTextView titleView = (LMTextView) findViewById3(R.id.dba);
        messageView = (LMTextView) findViewById3(R.id.cwt);
        infoView = (SafeImageView) findViewById3(R.id.bbj);
        confirmLayout = (ConstraintLayout) findViewById3(R.id.dip);
        LMTextView cancelView = (LMTextView) findViewById3(R.id.csl);

        cancelView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        if (videoInfo != null) {
            imageView.setPortraitUrl(videoInfo.picture, R.drawable.uy);
            messageView.setAppText(videoInfo.url);
            // CountryCodeUtil turns the region into a cache key, which is loaded with 0 as the
            // placeholder.
            infoView.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(this.videoInfo.region), 0);
        }

        // Counted each time onPreCreate runs, whether or not videoInfo was given.
        EventReporter.saveCounts(10, 423);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.gg);
        builder.dimAmount = 0.6F;
        builder.gravity = 87;
        builder.setCancelable(true);
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm acts only when cancelable is false, the dialog is showing and a child fragment
        // manager exists; otherwise the click is ignored and nothing is reported.
        if (id == R.id.csl) {
            // cancel
            EventReporter.saveCounts(10, 425);
            if (this.callback != null) {
                this.callback.onCancel();
            }

            // Dismiss runs after onCancel, so the callback runs while this dialog is still open.
            this.dismiss();
        } else if (id == R.id.dip && !this.cancelable && this.isDialogShowing() && this.getChildManager() != null) {
            // confirm
            EventReporter.saveCounts(10, 424);

            // XOR-decode the dialog argument
            byte[] argumentData = {66, 75, 65, 73, 93, 7, 89, 67, 67, 79};
            byte[] argumentKey = {53, 42};
            int argumentLength = argumentData.length;
            int argumentKeyLength = argumentKey.length;
            int argumentIndex = 0;
            int argumentKeyIndex = 0;
            // The key index wraps to 0 past the key's end, so with a two-byte key, even positions
            // use argumentKey[0] and odd positions use argumentKey[1]. The array is changed in
            // place.
            while (argumentIndex < argumentLength) {
                if (argumentKeyIndex >= argumentKeyLength) {
                    argumentKeyIndex = 0;
                }
                argumentData[argumentIndex] ^= argumentKey[argumentKeyIndex];
                argumentIndex++;
                argumentKeyIndex++;
            }
            // The decoded bytes are read as UTF-8 to build the third argument to newInstance.
            Charset argumentCharset = StandardCharsets.UTF_8;
            RechargeDialog dialog = RechargeDialog.newInstance(
                    0, 23, new String(argumentData, argumentCharset));
            // Set before showDialog. On success it reports a counter, calls the optional
            // onSuccess, then dismisses the recharge dialog and this one, in that order.
            dialog.listener = new RechargeListener() {
                @Override
                public void onRechargeSuccess() {
                    EventReporter.saveCounts(10, 426);
                    if (MatchWatchVideoDialog.this.callback != null) {
                        MatchWatchVideoDialog.this.callback.onSuccess();
                    }
                    dialog.dismiss();
                    MatchWatchVideoDialog.this.dismiss();
                }
            };
            FragmentManager manager = this.getChildManager();

            // XOR-decode the fragment tag
            byte[] tagData = {76, -59, 91};
            byte[] tagKey = {14, -113};
            int tagLength = tagData.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            // Same wrapping scheme with three bytes and a two-byte key, so the third byte reuses
            // tagKey[0].
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset tagCharset = StandardCharsets.UTF_8;
            // The decoded string is the tag under which the recharge dialog is added to the child
            // manager.
            dialog.showDialog(manager, new String(tagData, tagCharset));
        }
    }

    /**
     * In this class, onCancel fires only from the cancel view and onSuccess only after a recharge
     * success, so closing the dialog any other way calls neither.
     */
    public interface Callback2 {
        void onCancel();

        void onSuccess();
    }
}
