/*
 * Plays one video page. onViewCreated binds the controls, reads the video URL and cover address
 * from the arguments, loads the cover into titleView and calls startPlayback. startPlayback builds
 * a new player each time and starts it only while the page is visible to the user. Player
 * callbacks drive the loading spinner, time label and seek bar; a seek bar drag is recorded during
 * the drag and applied when the finger lifts. Leaving the page or destroying the fragment releases
 * the player, and onEvent stops it while passing hideControlsTask, which starts a fresh playback
 * only if the page is still alive and visible.
 */
package mediapreview;

import app.seekbar.TouchSeekBar;
import app.ui.listeners.StopVisibilityTask;
import app.ui.listeners.VideoSizeListener;
import app.util5.DensityUtil;
import app.widget.AsyncImageView;
import app.widget.VideoCoverView;
import app.widget.VideoPlayerView;
import app.text.CommonHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.obleno.recordlib.service.util.LVRTCCode;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ox.BooleanCallback;
import ox.RecorderCallback;

public class VideoPlayerFragment extends BaseFra implements View.OnClickListener, BooleanCallback, RecorderCallback, SeekBar.OnSeekBarChangeListener, VideoPlayerView.ProgressCallback {
    // views
    public VideoPlayerView playerView = null;
    public VideoCoverView coverView;
    public ProgressBar loadingBar;
    public ImageView playButton;
    public TouchSeekBar seekBar;
    public LMTextView timeText;
    public AsyncImageView titleView;

    // video player
    public app.seekbar.VideoPlayerView player = null;

    /**
     * Last seek bar value set by a user drag; onStopTrackingTouch converts it into a playback
     * position.
     */
    public int seekProgress;
    /**
     * Decoded once in the static block; startPlayback passes whether videoUrl starts with it to
     * the player constructor.
     */
    public static final String urlPrefix;
    /**
     * videoTitle holds a cover image address, which onViewCreated loads into titleView.
     */
    public String videoUrl, videoTitle;
    /**
     * When run, starts a fresh playback, but only while the activity is alive and this page is
     * visible to the user.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (!isActivityAlive() || !getUserVisibleHint()) {
                return;
            }

            startPlayback();
        }
    };

    /**
     * Total length in seconds from the latest updateProgress call that had a time label to write.
     */
    public int videoDuration = 0;

    static {
        // Decodes the data bytes by XOR with the repeating two-byte mask, as UTF-8.
        byte[] data = {};
        byte[] mask = {119, -42};
        int dataLength = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        urlPrefix = new String(data, charset);
    }

    @Override
    public void onPlayComplete() {
        coverView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        seekBar.setProgress(100);
        playButton.setImageResource(R.drawable.bis);
    }

    @Override
    public void onTimeUpdate(long position, long duration) {
        // Times arrive in milliseconds and are handled only while playing; position is clamped to
        // duration and both are cut to whole seconds: 65400 of 120000 becomes 65 and 120.
        if (player.isPlaying() && position >= 0 && duration > 0) {
            if (position > duration) {
                position = duration;
            }

            updateProgress((int) (position / 1000L), (int) (duration / 1000L));
        }
    }

    @Override
    public void onToggle(final boolean on) {
        // The change is posted through the handler instead of made inside the callback; true shows
        // the spinner and false hides it, and the null check covers calls before views are bound.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    if (on) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A cover tap hides the cover, shows the pause icon and plays; a player with no parent
        // gets a fresh startPlayback, otherwise the existing player resumes.
        if (id == R.id.ary) {
            coverView.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.bit);
            if (player.getParent() == null) {
                startPlayback();
            } else {
                player.start();
            }
        } else if (id == R.id.dgj) {
            if (player != null) {
                if (player.isPlaying()) {
                    if (player.canPause()) {
                        player.pause();
                        playButton.setImageResource(R.drawable.bis);
                    }
                } else {
                    if (player.getParent() == null) {
                        startPlayback();
                    } else {
                        player.start();
                    }

                    coverView.setVisibility(View.GONE);
                    playButton.setImageResource(R.drawable.bit);
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bw, container, false);

            // The empty listener makes the root clickable, so taps on blank areas stop at this
            // page.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releasePlayer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from updateProgress also fire this callback with fromUser false, so
        // only user drags on this fragment's bar are recorded.
        if (seekBar.equals(this.seekBar) && fromUser) {
            seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar value to milliseconds as duration * progress / max, computed in long
        // because, for example, 3,600,000 ms times a max of 1000 would overflow int; progress 50
        // of 100 there gives 1,800,000.
        if (seekBar.equals(this.seekBar) && seekProgress >= 0 && player != null && player.getDuration() > 0) {
            long newSeek = ((long) player.getDuration() * seekProgress / seekBar.getMax());
            player.seekTo((int) newSeek);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playerView = rootView.findViewById(R.id.avt);
        playerView.setStopVisible(true);
        playerView.setPlayerProgressCallBack(this);
        titleView = rootView.findViewById(R.id.aoa);
        coverView = rootView.findViewById(R.id.ary);
        playerView.setVideoResum(coverView);
        coverView.setOnClickListener(this);
        playButton = rootView.findViewById(R.id.dgj);
        seekBar = rootView.findViewById(R.id.cfc);
        timeText = rootView.findViewById(R.id.dgk);
        loadingBar = rootView.findViewById(R.id.buy);
        playerView.setVideoProgress(loadingBar);

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // StopVisibilityTask gets this fragment and runs 200 ms after the views are bound.
        handler.postDelayed(new StopVisibilityTask(VideoPlayerFragment.this), 200L);

        Bundle arguments = getArguments();
        // Both argument keys are decoded the same way; a missing key yields an empty string.
        if (arguments != null) {
            byte[] data = {};
            byte[] mask = {-4, 79};
            int index = 0;
            int maskIndex = 0;
            while (index < data.length) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            videoUrl = arguments.getString(new String(data, charset), "");
            byte[] titleData = {};
            byte[] titleMask = {-4, 15};
            int titleIndex = 0;
            int titleMaskIndex = 0;
            while (titleIndex < titleData.length) {
                if (titleMaskIndex >= 2) {
                    titleMaskIndex = 0;
                }
                titleData[titleIndex] ^= titleMask[titleMaskIndex];
                titleIndex++;
                titleMaskIndex++;
            }
            Charset titleCharset = StandardCharsets.UTF_8;
            videoTitle = arguments.getString(new String(titleData, titleCharset), "");
        }

        // The cover image loads before playback starts; startPlayback hides it again when the page
        // is visible.
        titleView.loadImage(videoTitle, 0);
        startPlayback();
    }

    @Override
    public void onEvent(int event, int dataSize, LVRTCCode code) {
        DecoderHolder.instance.record(new byte[] {}, new byte[] {});
        DecoderHolder.instance.record(new byte[] {}, new byte[] {});
        DecoderHolder.instance.record(new byte[] {}, new byte[] {});

        // The spinner shows and the controls hide on the handler; the player is then stopped and
        // given hideControlsTask.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
                hideControls();
            }
        });

        if (player != null) {
            player.stopPlayback(true, hideControlsTask);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A page leaving view releases its player and goes back to cover, title image and hidden
        // controls; the early return covers hints that arrive before onViewCreated has bound the
        // views.
        if (!isVisibleToUser) {
            if (player != null) {
                player.releasePlayer();
            }

            if (playButton == null || titleView == null) {
                return;
            }

            titleView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            hideControls();
        }
    }

    public String formatTime(int seconds) {
        // Negative input gives null; otherwise the seconds are split into hours, minutes and
        // seconds, so 3725 becomes 1, 2 and 5, which are filled into a pattern decoded from bytes.
        if (seconds < 0) {
            return null;
        }

        int totalSeconds = seconds % 60;
        int totalMinutes = seconds / 60 % 60;
        int totalHours = seconds / 3600;

        byte[] data = {};
        byte[] mask = {51, -47};
        int dataLength = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return String.format(new String(data, charset), totalHours, totalMinutes, totalSeconds);
    }

    /**
     * Also resets the bar to 0, so a page shown again does not start from an old position.
     */
    public final void hideControls() {
        playButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        seekBar.setProgress(0);
        timeText.setVisibility(View.GONE);
    }

    public final void startPlayback() {
        loadingBar.setVisibility(View.VISIBLE);
        // A new player replaces the field on every call; the third argument is true when videoUrl
        // starts with urlPrefix, and callbacks are attached before the path is set.
        player = new app.seekbar.VideoPlayerView(getContext(), null, videoUrl.startsWith(urlPrefix), true);
        player.setLoadingCallback(this);
        player.setCallback(this);

        // Only the visible page loads and plays; a hidden page shows its cover with the spinner
        // and controls hidden.
        if (getUserVisibleHint()) {
            player.setVideoPath(videoUrl);

            if (null != player && null != playerView) {
                player.setmScreenChangedListener(new VideoSizeListener(this));
                // Layout is adjusted and the player is attached to playerView only when its size
                // is already known; otherwise the VideoSizeListener set above is the remaining
                // size path.
                if (player.getmVideoWidth() != 0 && player.getmVideoHeight() != 0) {
                    adjustVideoLayout(player.getmVideoWidth(), player.getmVideoHeight());
                    player.setParentView(playerView);
                }
            }

            player.start();
            titleView.setVisibility(View.GONE);

            seekBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            hideControls();
        }

    }

    public final void adjustVideoLayout(int videoWidth, int videoHeight) {
        if (null != player && null != playerView) {
            //handle display size
            byte[] data = {};
            byte[] mask = {-85, -20};
            int dataLength = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] otherData = {};
            byte[] otherMask = {112, 14};
            int otherDataLength = otherData.length;
            int otherMaskLength = otherMask.length;
            int otherIndex = 0;
            int otherMaskIndex = 0;
            while (otherIndex < otherDataLength) {
                if (otherMaskIndex >= otherMaskLength) {
                    otherMaskIndex = 0;
                }
                otherData[otherIndex] ^= otherMask[otherMaskIndex];
                otherIndex++;
                otherMaskIndex++;
            }
            Charset otherCharset = StandardCharsets.UTF_8;
            new String(otherData, otherCharset);
            player.getRotationDegree();
            // Landscape means width at least height, flipped for 90 or 270 degree rotation: a
            // 1920x1080 video rotated 90 is treated as portrait and fills the screen.
            boolean isLandscape = videoWidth >= videoHeight;
            if (player.getRotationDegree() == 90 || player.getRotationDegree() == 270) {
                isLandscape = !isLandscape;
            }

            if (isLandscape) {
                // Landscape keeps the aspect ratio across the full screen width: a 1080 px wide
                // screen and a 1920x1080 video give a ratio of 0.5625 and a height of 607 px.
                float ratio = 1.0f * videoHeight / videoWidth;
                int screenHeight = DensityUtil.getScreenHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                layoutParams.height = (int) (DensityUtil.getScreenWidth() * ratio);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The top margin comes from CommonHelper.solveLinear using the screen width,
                // ratio, screen height and 2.
                layoutParams.topMargin = (int) CommonHelper.solveLinear(DensityUtil.getScreenWidth(), ratio, screenHeight, 2.0F);
                playerView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                playerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onProgress(int currentPosition, int totalDuration) {
        //do nothing here
    }

    public void updateProgress(int currentSec, int totalSec) {
        // Negative times are ignored; the label shows current and total through formatTime in a
        // decoded pattern.
        if (currentSec < 0 || totalSec < 0) {
            return;
        }

        if (timeText != null) {
            videoDuration = totalSec;
            byte[] data = {};
            byte[] mask = {81, -90};
            int dataLength = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            timeText.setAppText(String.format(new String(data, charset), formatTime(currentSec), formatTime(totalSec)));
        }

        // The bar position is scaled to its max: with max 100, second 30 of 120 gives 25; a total
        // of 0 gives 0, and a current time past the total leaves the bar unchanged.
        if (seekBar != null && currentSec <= totalSec) {
            int progress = 0;
            if (totalSec > 0) {
                progress = seekBar.getMax() * currentSec / totalSec;
            }
            seekBar.setProgress(progress);
        }
    }
}
