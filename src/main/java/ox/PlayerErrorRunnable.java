/*
 * Runnable that forwards an error, with its two integer codes, to VideoPlayerView.notifyError for
 * the captured player.
 */
package ox;

import app.seekbar.VideoPlayerView;

public class PlayerErrorRunnable implements Runnable {
    public final VideoPlayerView player;
    /**
     * The two codes are passed through unchanged and in the same order they were given to the
     * constructor.
     */
    public final int first;
    public final int second;

    public PlayerErrorRunnable(VideoPlayerView player, int first, int second) {
        this.player = player;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyError(player, first, second);
    }
}
