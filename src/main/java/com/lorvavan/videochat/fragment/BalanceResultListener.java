package com.lorvavan.videochat.fragment;

import android.widget.Toast;

import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.util5.EventCallback;
import exec.MainThread;

import com.lorvavan.live.R;

/**
 * The answer to the convert request that a special account sends without the convert dialog:
 * on success (1 and the new balance) the chat goes on as if the dialog's convert were chosen,
 * else the failure toast shows.
 */
public class BalanceResultListener implements EventCallback {
    public final VideoChatFragment fragment;

    public BalanceResultListener(VideoChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(final int eventId, final Object eventData) {
        MainThread.post(new Runnable() {
            public void run() {
                if (!fragment.isActivityAlive()) return;

                if (eventId == 1 && eventData instanceof Integer) {
                    fragment.convertDialogListener.onChoose((Integer) eventData);
                } else {
                    ToastUtils.showToastRes(AppGlobals.getContext(), R.string.zw, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
