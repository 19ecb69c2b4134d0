/*
 * Handles the cancel tap. It hides the preview, stops the progress animation and releases the
 * vibrator and sound pool. Then, if a ready listener is set, it writes a tagged log line and
 * reports onReady(false, false).
 */
package com.lorvavan.videochat.fragment;

import android.view.View;

import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

public class CancelClickListener implements View.OnClickListener {
    public final VideoChatPrepareFragment fragment;

    public CancelClickListener(VideoChatPrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.previewContainer.setVisibility(View.GONE);

        // progressAnimator may not have been created yet, hence the null check before cancel.
        if (fragment.progressAnimator != null) {
            fragment.progressAnimator.cancel();
        }
        fragment.releaseVibrator();
        fragment.releaseSoundPool();
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
        // Logging and onReady(false, false) happen only with a listener attached. Local
        // teardown happens either way.
        if (listener != null) {
            // XOR-decode the log tag and message
            byte[] tag = {-54, -90};
            byte[] tagMask = {-125, -20};
            int index = 0;
            int maskIndex = 0;
            // The loop bounds 2 and 14 are hard-coded to the array lengths. If either array's
            // length changes, its bound must change with it, or bytes are skipped or an
            // ArrayIndexOutOfBoundsException is thrown.
            while (index < 2) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                tag[index] ^= tagMask[maskIndex];
                index++;
                maskIndex++;
            }
            byte[] message = {-24, 52, -51, 56, -17, 62, -4, 47, -84, 24, -32, 50, -17, 48};
            byte[] messageMask = {-116, 91};
            int messageIndex = 0;
            int messageMaskIndex = 0;
            while (messageIndex < 14) {
                if (messageMaskIndex >= 2) {
                    messageMaskIndex = 0;
                }
                message[messageIndex] ^= messageMask[messageMaskIndex];
                messageIndex++;
                messageMaskIndex++;
            }
            FileLogger.logTagged(new String(tag, StandardCharsets.UTF_8),
                    new String(message, StandardCharsets.UTF_8));
            listener.onReady(false, false);
        }
    }
}
