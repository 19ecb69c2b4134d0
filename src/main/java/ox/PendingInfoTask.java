package ox;

import app.seekbar.VideoPlayerView;

/**
 * An info event held until the player has a callback, then handed to it as notifyInfo does.
 */
public class PendingInfoTask implements Runnable {
    public final VideoPlayerView player;
    public final int what;
    public final int extra;

    public PendingInfoTask(VideoPlayerView player, int what, int extra) {
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (player.callback != null) {
            player.callback.onProgress(what, extra);
        }
    }
}
