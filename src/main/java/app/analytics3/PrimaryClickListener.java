/*
 * Handles the primary button: it advances RATE to FEEDBACK, confirms a DISLIKE, and otherwise
 * submits the feedback text.
 */
package app.analytics3;

import android.view.View;

import com.lorvavan.live.R;

public class PrimaryClickListener implements View.OnClickListener {

    public final FeedbackDialog dialog;

    public PrimaryClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.state == FeedbackDialog.STATE_RATE) {
            // RATE moves on to FEEDBACK
            dialog.state = FeedbackDialog.STATE_FEEDBACK;
            // Switches to the same message as CHOOSE; the dialog stays open in FEEDBACK.
            dialog.messageView.setAppText(R.string.dx);
            FeedbackDialog.reportState(FeedbackDialog.STATE_FEEDBACK_SUCCESS, 0, 1);
        } else if (dialog.state == FeedbackDialog.STATE_DISLIKE) {
            if (dialog.callback != null) {
                dialog.callback.onConfirm();
                // Rechecks the state after the callback, so a callback that changes it suppresses
                // the report.
                if (dialog.state == FeedbackDialog.STATE_DISLIKE) {
                    FeedbackDialog.reportState(dialog.initialState, 1, 2);
                }
                // With no callback set, a DISLIKE click does nothing: no report and no dismissal.
                dialog.dismiss();
            }
        } else {
            // CHOOSE, FEEDBACK and any other state
            FeedbackDialog.submitFeedback(dialog);
        }
    }
}
