package ox;

import app.seekbar.VideoPlayerView;

/**
 * A loading change held until the player has a loading callback, then handed to it as notifyLoading does.
 */
public class PendingLoadingTask implements Runnable {
    public final VideoPlayerView player;
    public final boolean loading;

    public PendingLoadingTask(VideoPlayerView player, boolean loading) {
        this.player = player;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (player.loadingCallback != null) {
            player.loadingCallback.onToggle(loading);
        }
    }
}
