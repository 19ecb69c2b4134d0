/*
 * Runnable that reports a captured loading flag for a player to VideoPlayerView.notifyLoading.
 */
package ox;

import app.seekbar.VideoPlayerView;

public class PlayerLoadingRunnable implements Runnable {
    public final VideoPlayerView player;
    /**
     * Fixed at construction, so the value reported is the one current when the runnable was built.
     */
    public final boolean loading;

    public PlayerLoadingRunnable(VideoPlayerView player, boolean loading) {
        this.player = player;
        this.loading = loading;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyLoading(player, loading);
    }
}
