/*
 * On each video size change from the media player, resizes the fragment's video layout to the new
 * width and height. It then sets the fragment's playerView as the parent view of its player. Only
 * width and height are passed on.
 */
package app.ui.listeners;

import mediapreview.VideoPlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final VideoPlayerFragment playerView;

    public VideoSizeListener(VideoPlayerFragment playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        playerView.adjustVideoLayout(width, height);
        playerView.player.setParentView(playerView.playerView);
    }
}
