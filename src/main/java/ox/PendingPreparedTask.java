package ox;

import app.seekbar.VideoPlayerView;

/**
 * A prepared event held until the player has a callback, then handed to it as notifyPrepared does.
 */
public class PendingPreparedTask implements Runnable {
    public final VideoPlayerView player;

    public PendingPreparedTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.callback != null) {
            player.callback.onStop();
        }
    }
}
