/*
 * On every animation frame, copies the video player's current position into the profile card's
 * progress bar, or 0 when there is no player, so the bar follows playback while the animator runs.
 */
package app.match.ui2;

import android.animation.ValueAnimator;

import app.seekbar.VideoPlayerView;

import app.home3.ProfileCardFragment;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ProfileCardFragment fragment;

    public ProgressUpdateListener(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        VideoPlayerView videoPlayer = fragment.videoPlayer;
        if (videoPlayer != null) {
            fragment.progressBar.setProgress(videoPlayer.getCurrentPosition());
        } else {
            fragment.progressBar.setProgress(0);
        }
    }
}
