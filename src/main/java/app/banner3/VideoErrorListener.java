/*
 * Handles a MediaPlayer error for a banner video by restoring the non-video layout and stopping
 * the adapter's progress polling. The adapter, the video view and the three views are captured at
 * construction and used only when onError fires. The handler and progressChecker it cancels belong
 * to the adapter, so this listener and the adapter share that state.
 */
package app.banner3;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lorvavan.live.R;
import com.lorvavan.user.adapter.AnchorBannerAdapter;

import app.context.AppGlobals;
import app.live.config.ToastUtils;

/**
 * On playback failure stops the video, shows the content view, hides the
 * other views and shows a toast.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final AnchorBannerAdapter adapter;
    public final VideoView videoView;
    public final FrameLayout loadingLayout;
    public final View contentView;
    public final View errorView;

    public VideoErrorListener(AnchorBannerAdapter adapter, VideoView videoView,
                               FrameLayout loadingLayout, View contentView,
                               View errorView) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.loadingLayout = loadingLayout;
        this.contentView = contentView;
        this.errorView = errorView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AnchorBannerAdapter adapter = this.adapter;
        VideoView videoView = this.videoView;
        FrameLayout loadingLayout = this.loadingLayout;
        View contentView = this.contentView;
        View errorView = this.errorView;

        videoView.stopPlayback();
        loadingLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // Removing the progress runnable stops further progress updates for a player that has
        // already been stopped.
        adapter.handler.removeCallbacks(adapter.progressChecker);

        ToastUtils.showToastRes(AppGlobals.application, R.string.akm, 0);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
