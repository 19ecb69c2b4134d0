/*
 * When the fragment's progress animation ends, the base adapter runs first and the progress bar
 * then drops back to 0, ready for the next run.
 */
package app.invite2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.feed.VideoPreviewFragment;

public class ProgressResetAnimatorListener extends AnimatorListenerAdapter {
    public final VideoPreviewFragment owner;

    public ProgressResetAnimatorListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.progressBar.setProgress(0);
    }
}
