/*
 * Handles a result event for MatchQualityOptionsDialog on the dialog's main handler. Unless the
 * dialog's cancelable flag is set, it dismisses the dialog and shows a short toast.
 */
package com.lorvavan.quality;

import android.widget.Toast;

import app.resource.ResourceHelper;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import app.quality.option.QualityOption;

import app.util5.EventCallback;

import app.event.EventBus;

public class QualityResultCallback implements EventCallback {

    public final MatchQualityOptionsDialog dialog;

    public QualityResultCallback(MatchQualityOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        // Posting keeps the dismiss and the toast on the handler's thread, whatever thread
        // delivered the event.
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.cancelable) {
                    return;
                }
                String errorMsg = ResourceHelper.getInstance().getString(R.string.adu);
                // Code 1 also posts a new QualityOption on the default EventBus and keeps the
                // first message; any other code switches to the second message.
                if (code == 1) {
                    EventBus.getDefault().post(new QualityOption());
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    errorMsg = ResourceHelper.getInstance().getString(R.string.aib);
                    if (data instanceof Integer) {
                        ((Integer) data).intValue();
                    }
                }
                ToastUtils.showToastText(dialog.context, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

}
