/*
 * Receives the result of the feedback request and posts the UI response to the dialog's
 * main-thread handler. Tag 1 counts as success: the dialog dismisses, shows a success toast, runs
 * the callback and reports. Any other tag dismisses and shows the same error toast used for empty
 * text. Both paths first check that the dialog's context is still alive, so nothing touches a
 * finished Activity.
 */
package app.analytics3;

import android.widget.Toast;

import app.live.config.ToastUtils;
import app.util5.EventCallback;

import com.lorvavan.live.R;

public class SubmitCallback implements EventCallback {

    public final FeedbackDialog dialog;

    public SubmitCallback(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(final int tag, Object object) {
        // Only tag 1 is treated as success; every other tag, including 0, takes the error path.
        if (tag == 1) {
            dialog.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!FeedbackDialog.isContextAlive(dialog.context)) {
                        return;
                    }
                    // Without a callback, a success does nothing: the dialog stays open and
                    // nothing is reported.
                    if (dialog.callback != null) {
                        dialog.dismiss();
                        ToastUtils.showToastRes(dialog.context, R.string.ba, Toast.LENGTH_SHORT);
                        dialog.callback.onConfirm();
                        // Reports 6 if the dialog was in FEEDBACK, otherwise initialState, always
                        // with (0, 2).
                        FeedbackDialog.reportState(dialog.state == FeedbackDialog.STATE_FEEDBACK ? FeedbackDialog.STATE_FEEDBACK_SUCCESS : dialog.initialState, 0, 2);
                    }
                }
            });
        } else {
            dialog.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!FeedbackDialog.isContextAlive(dialog.context)) {
                        return;
                    }
                    // The error path dismisses even without a callback.
                    dialog.dismiss();
                    ToastUtils.showToastRes(dialog.context, R.string.bc, Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
