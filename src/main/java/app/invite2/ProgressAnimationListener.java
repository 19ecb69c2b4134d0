/*
 * Maps the animator's float value onto a fixed 50,000 maximum on the capture page's progress bar
 * each frame; for example 0.5 gives 25,000 and 1.0 gives the full 50,000.
 */
package app.invite2;

import android.animation.ValueAnimator;

import app.feed.VideoCaptureActivity;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoCaptureActivity owner;

    public ProgressAnimationListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VideoCaptureActivity activity = this.owner;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The product is truncated to a long, so 0.33333 gives 16,666 rather than a rounded value.
        long progress = (long) (floatValue * 50000.0f);
        activity.progressBar.setProgress(50000L, progress);
    }
}
