/*
 * Animator listener that, when an animation ends, asks the presenter to show its next tip unless
 * the presenter is marked detached.
 */
package app.match.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lorvavan.match.persenter.MatchPresenter;

public class ResumeAnimationListener extends AnimatorListenerAdapter {

    public final MatchPresenter presenter;

    public ResumeAnimationListener(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The detached flag is read at end time, so an animation finishing after detachment
        // triggers nothing further.
        if (!presenter.detached) {
            presenter.showNextTip();
        }
    }
}
