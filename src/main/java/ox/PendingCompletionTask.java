package ox;

import app.seekbar.VideoPlayerView;

/**
 * A completion event held until the player has a callback, then handed to it as notifyCompletion does.
 */
public class PendingCompletionTask implements Runnable {
    public final VideoPlayerView player;

    public PendingCompletionTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.callback != null) {
            player.callback.onStart();
        }
    }
}
