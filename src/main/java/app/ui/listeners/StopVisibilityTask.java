/*
 * Runnable that hides the stop control on a VideoPlayerFragment's player view when it runs.
 */
package app.ui.listeners;

import mediapreview.VideoPlayerFragment;

public class StopVisibilityTask implements Runnable {
    public final VideoPlayerFragment playerView;

    public StopVisibilityTask(VideoPlayerFragment playerView) {
        this.playerView = playerView;
    }

    @Override
    public void run() {
        playerView.playerView.setStopVisible(false);
    }
}
