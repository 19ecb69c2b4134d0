/*
 * On each animator frame, sets the fragment's progress bar to the player's current position, or to
 * 0 when no player exists, so the bar follows playback.
 */
package app.invite2;

import android.animation.ValueAnimator;

import app.feed.VideoPreviewFragment;

public class PlaybackProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoPreviewFragment owner;

    public PlaybackProgressListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.videoPlayer != null) {
            owner.progressBar.setProgress(owner.videoPlayer.getCurrentPosition());
        } else {
            owner.progressBar.setProgress(0);
        }
    }
}
