package ox;

import app.seekbar.VideoPlayerView;

import com.obleno.recordlib.service.util.LVRTCCode;

/**
 * An error event held until the player has a callback, then handed to it as notifyError does.
 */
public class PendingErrorTask implements Runnable {
    public final VideoPlayerView player;
    public final int what;
    public final int extra;

    public PendingErrorTask(VideoPlayerView player, int what, int extra) {
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (player.callback != null && player.mediaPlayer != null) {
            player.callback.onEvent(what, extra, LVRTCCode.UNKnown);
        }
    }
}
