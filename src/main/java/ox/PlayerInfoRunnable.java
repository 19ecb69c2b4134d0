/*
 * Runnable that forwards an info event, with its two integer values, to VideoPlayerView.notifyInfo
 * for the captured player.
 */
package ox;

import app.seekbar.VideoPlayerView;

public class PlayerInfoRunnable implements Runnable {
    public final VideoPlayerView player;
    /**
     * Both values are captured at construction and passed through unchanged and in order when run
     * executes.
     */
    public final int first;
    public final int second;

    public PlayerInfoRunnable(VideoPlayerView player, int first, int second) {
        this.player = player;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyInfo(player, first, second);
    }
}
