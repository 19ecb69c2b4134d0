/*
 * Runnable that reports the captured player as prepared through VideoPlayerView.notifyPrepared.
 */
package ox;

import app.seekbar.VideoPlayerView;

public class PlayerStartRunnable implements Runnable {
    public final VideoPlayerView player;

    public PlayerStartRunnable(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyPrepared(player);
    }
}
