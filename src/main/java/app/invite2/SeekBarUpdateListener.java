/*
 * On each animator frame, sets the preview activity's progress bar to the player's current
 * position, or to 0 when no player exists yet.
 */
package app.invite2;

import android.animation.ValueAnimator;

import app.feed.VideoPreviewActivity;

public class SeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoPreviewActivity owner;

    public SeekBarUpdateListener(VideoPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.player != null) {
            owner.progressBar.setProgress(owner.player.getCurrentPosition());
        } else {
            owner.progressBar.setProgress(0);
        }
    }
}
