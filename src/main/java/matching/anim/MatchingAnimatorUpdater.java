/*
 * Drives the timer arc on the matching-success dialog. On each animation frame it sets the arc's
 * progress to the animated fraction of the dialog's total duration.
 */
package matching.anim;

import android.animation.ValueAnimator;

import app.ui6.TimerArcView;
import com.lorvavan.dialog.MatchingSuccessDialog;

import java.util.Objects;

public final class MatchingAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MatchingSuccessDialog dialog;

    public MatchingAnimatorUpdater(MatchingSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        MatchingSuccessDialog dialog = this.dialog;
        String str = MatchingSuccessDialog.LOG_TAG;
        Objects.requireNonNull(dialog);
        // The cast needs an animator producing Float values, such as one from
        // ValueAnimator.ofFloat. At 0.25 with a total of 8000 ms, progress becomes 2000 ms.
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        TimerArcView timerArcView = dialog.profileImage;
        long total = dialog.totalDurationMs;
        timerArcView.setProgress(total, (long) (total * f));
    }
}
