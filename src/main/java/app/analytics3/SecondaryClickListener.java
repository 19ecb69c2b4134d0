/*
 * Handles the secondary button: it reports the outcome for the current state and always dismisses,
 * whether or not a callback is set.
 */
package app.analytics3;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener {

    public final FeedbackDialog dialog;

    public SecondaryClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.state == FeedbackDialog.STATE_RATE || dialog.state == FeedbackDialog.STATE_DISLIKE || dialog.state == FeedbackDialog.STATE_FEEDBACK) {
            if (dialog.callback != null) {
                dialog.callback.onConfirm();
            }

            // FEEDBACK reports 6; RATE and DISLIKE report initialState. The second value is 1 only
            // for DISLIKE.
            FeedbackDialog.reportState(dialog.state == FeedbackDialog.STATE_FEEDBACK ? FeedbackDialog.STATE_FEEDBACK_SUCCESS : dialog.initialState, dialog.state == FeedbackDialog.STATE_DISLIKE ? 1 : 0, 3);
        }

        if (dialog.state == FeedbackDialog.STATE_CHOOSE) {
            // CHOOSE reports initialState with (0, 3); other states not listed above report
            // nothing but still dismiss.
            FeedbackDialog.reportState(dialog.initialState, 0, 3);
        }

        dialog.dismiss();
    }
}
