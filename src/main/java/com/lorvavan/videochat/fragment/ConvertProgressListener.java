/*
 * Relays conversion progress to the video chat fragment. Events with key 1 and an Integer value
 * are posted to the fragment's handler, which passes the percentage to the fragment's current
 * convert dialog callback.
 */
package com.lorvavan.videochat.fragment;

import app.util5.EventCallback;

import com.lorvavan.videochat.dialog.MatchConvertVideoDialog;

public class ConvertProgressListener implements EventCallback {
    public final VideoChatFragment fragment;

    public ConvertProgressListener(VideoChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int key, final Object value) {
        if (!fragment.isActivityAlive()) return;

        if (key == 1 && value instanceof Integer) {
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    int percent = (Integer) value;
                    // The callback is read inside the posted task, so the one current at run time
                    // is used, and a null callback drops the update. The cast requires the
                    // callback to be a VideoChatFragment.ConvertHandler.
                    MatchConvertVideoDialog.Callback2 callback = fragment.convertDialogListener;
                    if (callback != null) {
                        ((VideoChatFragment.ConvertHandler) callback).onProgress(percent);
                    }
                }
            });
        }
    }
}
