/*
 * Receives the outcome of a payment started from the recharge dialog's confirm button and decides
 * what happens next. Every result method except onPayLifecycle clears the dialog's
 * requestInProgress flag, so the confirm button can start another attempt. Only onProgress does
 * more. When the dialog's cancelable flag is unset and its listener's fragment still has a live
 * activity, it opens a MatchConvertVideoDialog in that fragment's child FragmentManager, using the
 * fragment's matchInfo and convertDialogListener. It then dismisses the recharge dialog.
 */
package com.lorvavan.videochat.dialog;

import app.util5.PayLifecycle;
import app.events2.EventListener2;
import app.videochat.listeners.MatchConvertRechargeListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MatchConvertVideoRechargeCallback implements EventListener2 {

    /**
     * The recharge dialog whose request flag, listener and dismissal this callback drives; it is
     * set once in the constructor.
     */
    public final MatchConvertVideoRechargeDialog dialog;

    public MatchConvertVideoRechargeCallback(MatchConvertVideoRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        dialog.requestInProgress.set(false);
    }

    @Override
    public void onCancel() {
        dialog.requestInProgress.set(false);
    }

    @Override
    public void onProgress(int drawableId, long vipStyle) {
        // The flag is cleared before the cancelable check, so a later tap can start a new payment
        // even when the rest of this result is skipped.
        dialog.requestInProgress.set(false);
        if (dialog.cancelable) {
            return;
        }

        if (dialog.listener != null) {
            // The cast assumes the dialog was built with a MatchConvertRechargeListener; any other
            // Listener implementation throws ClassCastException here.
            MatchConvertRechargeListener videoLinkFragment = (MatchConvertRechargeListener) dialog.listener;
            if (videoLinkFragment.fragment.isActivityAlive()) {
                LMDialogFragmentProxy convertDialog = new MatchConvertVideoDialog(videoLinkFragment.fragment.matchInfo,
                        videoLinkFragment.fragment.convertDialogListener);
                FragmentManager childFragmentManager = videoLinkFragment.fragment.getChildFragmentManager();
                // XOR-decode the dialog tag
                byte[] tagData = {-101, -122, -94, -124, -66, -92, -71, -119, -96, -126, -92, -109, -128, -114, -78,
                        -126, -71, -93, -65, -122, -70, -120, -79};
                byte[] key = {-42, -25};
                int index = 0;
                int keyIndex = 0;
                // Each of the 23 bytes is XORed with the two key bytes in turn, with the key index
                // wrapping from 2 back to 0. The result is read as UTF-8 and becomes the tag
                // passed to showDialog.
                while (index < 23) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    tagData[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                convertDialog.showDialog(childFragmentManager, new String(tagData, charset));
            }
        }
        // Reached whenever cancelable is false, whether or not the new dialog was shown, including
        // when the listener is null.
        dialog.dismiss();
    }

    /**
     * Left empty, so payment lifecycle changes do not touch the dialog.
     */
    @Override
    public void onPayLifecycle(@NonNull PayLifecycle status) {

    }
}
