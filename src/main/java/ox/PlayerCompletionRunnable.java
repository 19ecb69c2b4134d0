/*
 * Runnable that, when run, tells VideoPlayerView through notifyCompletion that playback of the
 * captured player has completed.
 */
package ox;

import app.seekbar.VideoPlayerView;

public class PlayerCompletionRunnable implements Runnable {
    public final VideoPlayerView player;

    public PlayerCompletionRunnable(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyCompletion(player);
    }
}
