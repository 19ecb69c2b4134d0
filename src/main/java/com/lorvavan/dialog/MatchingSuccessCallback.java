/*
 * Runs the dialog's match toggle on its main handler when an event arrives, unless the dialog is
 * cancelable.
 */
package com.lorvavan.dialog;

import app.util5.EventCallback;

public class MatchingSuccessCallback implements EventCallback {

    public final MatchingSuccessDialog dialog;

    public MatchingSuccessCallback(MatchingSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int what, final Object payload) {
        if (dialog.cancelable) return;
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because cancelable can change between posting and running.
                if (dialog.cancelable) return;
                // Only event 1 with an Integer payload passes its value (what 1, payload 3 sends
                // 3); anything else sends 0.
                if (what == 1 &&
                        payload instanceof Integer) {
                    MatchingSuccessDialog.sendMatchToggle(dialog, (int) payload);
                } else {
                    MatchingSuccessDialog.sendMatchToggle(dialog, 0);
                }
            }
        });
    }
}
