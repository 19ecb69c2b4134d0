/*
 * Resets the profile card's progress bar to zero when the animation ends, after the adapter's
 * default end handling.
 */
package app.match.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.home3.ProfileCardFragment;

public class ProgressResetAdapter extends AnimatorListenerAdapter {

    public final ProfileCardFragment fragment;

    public ProgressResetAdapter(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        fragment.progressBar.setProgress(0);
    }
}
