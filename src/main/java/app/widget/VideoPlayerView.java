/*
 * A rounded FrameLayout that holds a center-cropped AsyncImageView cover and hosts an
 * app.seekbar.VideoPlayerView child added elsewhere. Its PlaybackListener and RecorderCallback
 * methods are empty except onUserVisibilityChanged. When the view is hidden, reports a nonzero
 * user-visibility state, or is detached, removeVideoView releases and removes the player child. It
 * also restores the cover, hides the progress bar and resets the fragment behind progressCallback.
 * Setting stopVisible suppresses removal on hiding but not on detach.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import mediapreview.VideoPlayerFragment;

import com.obleno.recordlib.service.util.LVRTCCode;
import com.lorvavan.live.R;

import visibility.PlaybackListener;
import ox.RecorderCallback;

public class VideoPlayerView extends RoundRectFrameLayout implements PlaybackListener, RecorderCallback {

    /**
     * Added in the constructor and so always child 0. Views added later stack above it.
     */
    public AsyncImageView imageView;
    /**
     * When true, becoming invisible keeps the player. Detaching still removes it.
     */
    public boolean stopVisible;
    public VideoCoverView videoResum;
    public ProgressBar videoProgress;
    /**
     * Must actually be a VideoPlayerFragment, because removeVideoView casts it. Any other
     * implementation throws ClassCastException there.
     */
    public ProgressCallback progressCallback;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same attrs and style are passed to the cover, so it reads the same XML attributes as
        // this layout.
        imageView = new AsyncImageView(context, attrs, defStyleAttr);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onUserVisibilityChanged(int state) {
        // Every state other than 0 is treated as hidden.
        if (state != 0
                && !stopVisible) {
            removeVideoView();
        }
    }

    public final void removeVideoView() {
        if (getChildCount() > 0) {
            // The break after the first match means at most one player is released per call. It
            // also avoids the index shift that removeView would cause.
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView != null
                        && childView instanceof app.seekbar.VideoPlayerView) {
                    ((app.seekbar.VideoPlayerView) childView).releasePlayer();
                    if (videoResum != null) {
                        // Each of these UI pieces is optional. A null reference is simply skipped.
                        videoResum.setVisibility(VISIBLE);
                    }

                    if (videoProgress != null) {
                        videoProgress.setVisibility(GONE);
                    }

                    if (progressCallback != null){
                        VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment)progressCallback;
                        if (videoPlayerFragment.playButton != null) {
                            videoPlayerFragment.playButton.setImageResource(R.drawable.bis);
                        }

                        // Resets the shown progress to 0 against the duration the fragment has
                        // stored.
                        videoPlayerFragment.updateProgress(0, videoPlayerFragment.videoDuration);
                    }

                    removeView(childView);
                    break;
                }
            }
        }
    }

    @Override
    public void onProgress(int code, int progress) {

    }

    @Override
    public void onEvent(int event, int status, LVRTCCode code) {

    }

    @Override
    public void onTimeUpdate(long position, long duration) {

    }


    public AsyncImageView getImageView() {
        return imageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs regardless of stopVisible, so a detached view never keeps a live player.
        removeVideoView();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both INVISIBLE and GONE count. The call also fires when an ancestor's visibility
        // changes, in which case changedView is that ancestor.
        if (visibility != VISIBLE
                && !stopVisible) {
            removeVideoView();
        }
    }

    @Override
    public void onStop() {

    }

    public void setStopVisible(boolean stopVisible) {
        this.stopVisible = stopVisible;
    }

    /**
     * Changes only the cover image, not the video child.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setVideoResum(VideoCoverView videoResum) {
        this.videoResum = videoResum;
    }

    public void setVideoProgress(ProgressBar progress) {
        this.videoProgress = progress;
    }

    /**
     * Stored without a check. A non-null value must be a VideoPlayerFragment.
     */
    public void setPlayerProgressCallBack(ProgressCallback callBack){
        this.progressCallback = callBack;
    }

    public interface ProgressCallback{
        void onPlayComplete();

        void onLoadFinished();
    }
}
