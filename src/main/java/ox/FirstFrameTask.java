package ox;

import app.seekbar.VideoPlayerView;

/**
 * Runs shortly after the first frame is drawn: the player is no longer loading.
 */
public class FirstFrameTask implements Runnable {
    public final VideoPlayerView player;

    public FirstFrameTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayerView.notifyLoading(player, false);
    }
}
