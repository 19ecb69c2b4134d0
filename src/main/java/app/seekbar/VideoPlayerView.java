/*
 * Plays a stream with an IjkMediaPlayer inside a FrameLayout and exposes the
 * MediaController.MediaPlayerControl calls on top of it. setVideoURI releases any earlier player,
 * builds a new one with buffer options taken from the PlayerState, wires the listener fields below
 * and calls prepareAsync. Those listeners then move playState and targetState and forward events
 * to callback and loadingCallback, queuing them as Pending*Task runnables while no callback is
 * installed. The render view's surface callbacks attach the player and start it once targetState
 * asks for playback. onNativeInvoke answers native player queries through the Bundle and fills
 * TimeStats, and stopPlayback hands the old player to PlayerReleaser on a background thread.
 */
package app.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import com.obleno.recordlib.service.util.LVRTCCode;

import codec.StringDecoder;

import app.live.config.NtpClock;

import i10.MediaControllerWidget;

import app.exec.ThreadPools;

import app.dns.DnsResolver;

import codec.DecoderHolder;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ox.BooleanCallback;
import ox.FirstFrameTask;
import ox.Lifecycle2;
import ox.LocalServerManager;
import ox.PendingCompletionTask;
import ox.PendingErrorTask;
import ox.PendingInfoTask;
import ox.PendingLoadingTask;
import ox.PendingPreparedTask;
import ox.PlayerState;
import ox.RangeVolumeCurve;
import ox.RecorderCallback;
import ox.SharedInstanceProvider;
import ox.SharedInstanceSource;
import ox.TimeStats;
import ox.VolumeProvider;

import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.example.widget.media.a_2;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerView extends FrameLayout implements MediaController.MediaPlayerControl,
        IjkMediaPlayer.OnNativeInvokeListener, IjkMediaPlayer.OnAudioDataOutputListener {
    /**
     * Assigned once in the static initializer and read only through getLogTag.
     */
    public static String logTag;
    public static boolean sharedFlag;
    /** Whether the player library is there to play a room's stream (the player stand-in always is). */
    public static boolean available = true;
    /**
     * A single map shared by every instance of the class, created in the static initializer.
     */
    public static ConcurrentHashMap<String, Object> sharedValues;
    /**
     * The info listener calls prepare() on buffering code 701 and release() on 702, and only while
     * stats.isActive() is true.
     */
    public Lifecycle2 bufferingCallback;
    /**
     * Set by the surface callback's b() when a surface arrives before any player exists, so the
     * holder is kept; each later b() call for the current view clears it first.
     */
    public a_2.b_2 pendingSurfaceHolder;
    /**
     * Holds the callback passed to setCallback while queued events still wait; the runnable posted
     * by setCallback moves it into callback and nulls it.
     */
    public RecorderCallback pendingCallback;
    public BooleanCallback pendingLoadingCallback;
    /**
     * A seek asked for outside a playback state; onPrepared and the surface-changed callback
     * replay it. A value of 0 means no pending seek, so a deferred seek to position 0 is not kept;
     * setVideoURI and a seek that reaches the player both reset it to 0.
     */
    public int pendingSeekPosition;
    public a_2 renderView;
    public int videoSarNum;
    public int videoSarDen;
    /**
     * Called after the view has handled a size change itself, and only for a non-zero width and
     * height.
     */
    public IMediaPlayer.OnVideoSizeChangedListener screenChangedListener;
    /**
     * Reused by getLastFrame across calls; it is recycled and replaced only when the video size
     * changes.
     */
    public Bitmap lastFrame;
    public Uri videoUri;
    /**
     * Cleared by setVideoURI and passed as-is to setDataSource.
     */
    public Map<String, String> headers;
    public IjkMediaPlayer.OnAudioDataOutputListener AudioDataListener;
    /**
     * Last size reported by the surface-changed callback; onPrepared compares it with the video
     * size before starting.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    public int rotationDegree;//图像被旋转的角度
    public MediaControllerWidget mediaController;
    /**
     * Last percentage from the buffering listener; getBufferPercentage returns it only while a
     * player exists.
     */
    public int bufferPercent;
    /**
     * Receives player events: prepared goes to onStop, completion to onStart, errors to onEvent
     * and info codes to onProgress. While it is null the notify* helpers queue tasks instead.
     */
    public RecorderCallback callback;
    /**
     * Receives loading on/off toggles; while it is null notifyLoading queues PendingLoadingTask
     * entries.
     */
    public BooleanCallback loadingCallback;
    /**
     * Values as set in this class: 0 in the constructor and stopPlayback, 1 at the end of
     * setVideoURI, 2 in onPrepared, 3 in start, 4 in pause, 5 on completion and -1 on error.
     */
    public int playState = 0;//当前状态：idle、preparing、 prepared、 playing、 paused、error
    /**
     * The state the caller wants, using the same codes; onPrepared and the surface-changed
     * callback only call start when it equals 3.
     */
    public int targetState = 0;
    public IMediaPlayer mediaPlayer = null;
    /**
     * Events raised while callback is null and a player exists; setCallback's posted runnable runs
     * them in arrival order, and stopPlayback clears the list.
     */
    public ArrayList<Runnable> pendingRunnables = new ArrayList<>(10);
    /**
     * Loading toggles raised while loadingCallback is null; stopPlayback clears only
     * pendingRunnables, not this list.
     */
    public ArrayList<Runnable> pendingLoadingRunnables = new ArrayList<>(10);
    /**
     * Stored by setPlayCache and reapplied in onPrepared; values under 1000 are kept here but
     * never sent to the player.
     */
    public int playCacheMs = 0;
    /**
     * -1 means not yet known; getDuration fills it from the player the first time it is called in
     * a playback state and returns the cached value after that.
     */
    public int duration = -1;
    /**
     * Timing and traffic counters filled by the info listener, onNativeInvoke and setVideoURI, and
     * read by getPlayerInfoText and getCurrentKeyFrameDelayMS.
     */
    public TimeStats stats = new TimeStats();
    /**
     * When true, an error also reports loading as finished through notifyLoading before the error
     * itself is reported.
     */
    public boolean retryOnError = true;

    /**
     * Reads the size and aspect values back from the player rather than from the arguments, pushes
     * them to the render view and requests a layout.
     */
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            // A zero dimension would give the render view a size it cannot lay out, so the update
            // stops here; the raw values are still stored above.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }

            if (renderView != null) {
                // Width equal to height counts as landscape.
                renderView.setVideoLand(videoWidth >= videoHeight);
                renderView.a(videoWidth, videoHeight);
                renderView.b(videoSarNum, videoSarDen);
            }

            requestLayout();
            if (screenChangedListener != null) {
                screenChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    };
    /**
     * Runs once the player finishes prepareAsync: marks state 2, applies the play cache, reports
     * prepared, replays a pending seek and starts playback if targetState is 3.
     */
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            playState = 2;

            // Covers a cache set before preparation, when setPlayCache could only store it; the
            // 1000 ms floor matches setPlayCache.
            if (mediaPlayer instanceof IjkMediaPlayer && playCacheMs >= 1000) {
                ((IjkMediaPlayer) mediaPlayer)._setPlayCache(playCacheMs);
            }

            // lastEventAt minus startedAt is shown as the first-frame duration by
            // getPlayerInfoText.
            if (stats.isStarted()) {
                stats.lastEventAt = SystemClock.elapsedRealtime();
                {
                    byte[] data = {};
                    byte[] key = {127, 10};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                }
                {
                    byte[] data = {};
                    byte[] key = {83, -31};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                }
            }

            {
                byte[] data = {};
                byte[] key = {28, -27};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }
            {
                byte[] data = {};
                byte[] key = {-67, 119};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }

            // Reported before any seek or start, so the callback learns of preparation first.
            notifyPrepared(VideoPlayerView.this);

            MediaControllerWidget anchorView = mediaController;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // playState is now 2, so seekTo sends the position to the player and clears
            // pendingSeekPosition.
            if (pendingSeekPosition != 0)
                seekTo(pendingSeekPosition);

            // With a known size, playback only starts here when a render view exists; with no
            // render view nothing starts here, and the surface-changed callback cannot start it
            // either.
            if (videoWidth != 0 && videoHeight != 0) {

                if (renderView != null) {
                    renderView.a(videoWidth, videoHeight);
                    renderView.b(videoSarNum, videoSarDen);
                    // only start once the surface matches the video size
                    if (!renderView.c() || (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        if (targetState == 3) {
                            VideoPlayerView.this.start();
                        }
                    }
                }

            } else {
                // Without a known video size there is nothing to match against the surface, so
                // playback starts as soon as it is wanted.
                if (targetState == 3) {
                    VideoPlayerView.this.start();
                }
            }

        }
    };
    /**
     * Stops progress reports, marks both states 5 and reports completion.
     */
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {

            // Copies the final decoded frame into lastFrame before the state changes, so the last
            // image stays available after playback ends.
            getLastFrame();

            // Ends the one-second progress chain; progressUpdating is cleared so a later start
            // schedules a new chain.
            handler.removeCallbacks(progressRunnable);
            progressUpdating = false;

            playState = 5;
            targetState = 5;

            notifyCompletion(VideoPlayerView.this);
        }

    };

    /**
     * Forwards every info code to the callback, then updates view state or TimeStats for the codes
     * it knows. It always returns true.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {

            // Forwarded first, so the callback sees every code, including ones the switch ignores.
            notifyInfo(VideoPlayerView.this, arg1, arg2);

            switch (arg1) {
                case 3:
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    DecoderHolder.log(new byte[]{}, new byte[]{});

                    // Code 3 is handled as the first rendered frame: onFirstFrame sets
                    // firstFrameRendered and posts FirstFrameTask, then stats.markResume records
                    // the moment.
                    onFirstFrame(VideoPlayerView.this);

                    stats.markResume();
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});

                    break;

                case 901:
                case 902:
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    break;

                case 10001:
                    // For this code arg2 is taken as the rotation in degrees; it is kept so that a
                    // render view installed later gets the same rotation in setRenderView.
                    rotationDegree = arg2;
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    if (renderView != null)
                        renderView.setVideoRotation(arg2);
                    break;

                case 10002:
                    // Codes 10002, 10101 and 10102 map straight onto stats.finish, stats.start and
                    // stats.stop.
                    stats.finish();
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    break;

                case 10101:
                    stats.start();
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    break;

                case 10102:
                    stats.stop();
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    break;

                case 701:
                    // 701 and 702 are the player interface's buffering start and end codes; they
                    // pause and resume the stats timer and drive bufferingCallback.
                    stats.pause();

                    if (stats.isActive() && bufferingCallback != null) {
                        bufferingCallback.prepare();
                    }

                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});

                    break;
                case 702:
                    stats.resume();

                    if (stats.isActive() && bufferingCallback != null) {
                        bufferingCallback.release();
                    }

                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});

                    break;

                case 700:
                case 703:
                case 800:
                case 801:
                case 802:
                    getLogTag();
                    DecoderHolder.log(new byte[]{}, new byte[]{});
                    break;

                default:
                    break;
            }

            // Reports every code as handled to the player.
            return true;
        }

    };
    /**
     * Marks both states -1, so isInPlaybackState turns false, and reports the error.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {

            {
                byte[] data = {};
                byte[] key = {-85, 2};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }
            {
                byte[] data = {-36};
                byte[] key = {-16, -47};
                int pos = 0;
                int keyPos = 0;
                while (pos < 1) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }

            // Setting targetState to -1 as well stops a later prepared or surface event from
            // calling start.
            playState = -1;
            targetState = -1;

            // Clears any loading indicator the caller shows, before the error is reported.
            if (retryOnError) {
                notifyLoading(VideoPlayerView.this, false);
            }

            notifyError(VideoPlayerView.this, framework_err, impl_err);

            // Returning true marks the error as handled, so the player does not follow it with a
            // completion callback.
            return true;
        }
    };
    /**
     * Keeps only the latest percentage; nothing else reacts to it.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };
    /**
     * Surface callbacks from the render view. Each method first ignores holders whose a() is not
     * the current renderView, so events from a replaced view do nothing.
     */
    public a_2.a_3 surfaceCallback = new a_2.a_3() {
        @Override
        public void a(@NonNull a_2.b_2 holder) {
            if (holder.a() != renderView) {
                byte[] data = {};
                byte[] key = {-20, -66};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                return;
            }

            {
                byte[] data = {};
                byte[] key = {35, 92};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }
            {
                byte[] data = {};
                byte[] key = {-84, 125};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
            }
            Objects.toString(VideoPlayerView.this);

            // after we return from this we can't use the surface any more
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

        }

        // Binds the new surface holder to the player, or keeps it in pendingSurfaceHolder while no
        // player exists yet.
        @Override
        public void b(@NonNull a_2.b_2 holder, int width, int height) {
            if (holder.a() != renderView) {
                byte[] data = {};
                byte[] key = {-10, 108};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                return;
            }

            // Cleared first so a holder from an earlier surface is never kept once a newer one has
            // arrived.
            pendingSurfaceHolder = null;
            if (mediaPlayer == null) {
                pendingSurfaceHolder = holder;
                return;
            }

            // The holder's c() may be null, so the translucent pixel format is only set when it
            // returns an object.
            if (holder.c() != null) {
                holder.c().setFormat(PixelFormat.TRANSLUCENT);
            }
            // Hands the player to the holder; the same call is made in setRender for a texture
            // view that already has a player.
            holder.b(mediaPlayer);
        }

        // Surface size changes: records the size and starts playback if it is wanted and the sizes
        // fit.
        @Override
        public void c(@NonNull a_2.b_2 holder, int format, int w, int h) {
            if (holder.a() != renderView) {
                byte[] data = {};
                byte[] key = {115, 53};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            // Starts only when the caller has asked for playback, so a paused or stopped view
            // stays put when the surface is resized.
            boolean isValidState = (targetState == 3);

            // When renderView.c() is false the surface size does not have to equal the video size;
            // otherwise a 1280x720 video only starts once the surface reports exactly 1280x720.
            boolean hasValidSize = !renderView.c() || (videoWidth == w && videoHeight == h);

            if (mediaPlayer != null && isValidState && hasValidSize) {
                // The pending seek is applied before start so playback begins at the requested
                // position.
                if (pendingSeekPosition != 0) {
                    seekTo(pendingSeekPosition);
                }
                start();
            }

            // mediaPlayer is only ever assigned an IjkMediaPlayer in this class, so the cast holds
            // whenever it is non-null.
            if (mediaPlayer != null)
                ((IjkMediaPlayer) mediaPlayer)._setForceDisplay();

        }
    };
    /**
     * Reset to false in setVideoURI before prepareAsync and set to true when the first-frame info
     * code arrives; read by getIsFirstFrame.
     */
    public AtomicBoolean firstFrameRendered = new AtomicBoolean(false);
    /**
     * Created with the looper of the thread that builds the view; progress ticks, queued-callback
     * replays, FirstFrameTask and done tasks all run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Guards start so that repeated calls do not schedule a second, parallel progress chain.
     */
    public boolean progressUpdating = false;
    /**
     * Reposts itself every 1000 ms while a player exists and calls onTimeUpdate only while the
     * player is playing; the chain ends once mediaPlayer is null or the callbacks are removed.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Reposted before the playing check, so the chain survives pauses and resumes
                // reporting once playback continues.
                handler.postDelayed(progressRunnable, 1000L);

                if (mediaPlayer.isPlaying()) {
                    long position = mediaPlayer.getCurrentPosition();
                    long duration = getDuration();

                    if (callback != null) {
                        callback.onTimeUpdate(position, duration);
                    }
                }
            }
        }
    };

    /**
     * Speed state for native query 75265: the speed last answered, when it last changed and
     * whether the last change was accepted.
     */
    public float playSpeed = 1.0F;
    public long speedChangedAt = 0L;
    public boolean speedOverridden = false;

    /**
     * Returns 1.0 for any buffer value, so any speed reply built from it is 1000 in thousandths.
     */
    public VolumeProvider defaultChasingPolicy = new VolumeProvider() {
        @Override
        public float getVolume(int bufferPosition, boolean isShorter) {
            return 1.0f;
        }
    };

    /**
     * Fixed values used as the PlayerState: isPlaying true, isReady false, code 3000, position
     * 2000, duration 1000, volume level 5000, indexOf 5 for any host and speed 4. The constructor
     * and setVideoURI derive the speed curve and buffer options from them.
     */
    public PlayerState defaultOptions = new PlayerState() {

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public int getCode() {
            return 3000;
        }

        @Override
        public int getPosition() {
            return 2000;
        }

        @Override
        public int getDuration() {
            return 1000;
        }

        @Override
        public int getVolumeLevel() {
            return 5000;
        }

        @Override
        public int indexOf(String host) {
            return 5;
        }

        @Override
        public float getSpeed() {
            return 4f;
        }
    };
    /**
     * When true, setVideoURI takes the local server branch before setting the data source.
     */
    public boolean useLocalServer;
    public Context appContext;
    /**
     * Source of the buffer sizes and the per-host value used in setVideoURI and of the curve
     * settings used in the constructor.
     */
    public PlayerState options;
    /**
     * Falls back to SharedInstanceProvider.getInstance() whenever null is passed to
     * setPlayerSettings.
     */
    public SharedInstanceSource playerSettings;
    /**
     * Built in the constructor; setVideoURI may lower its lowerBound to a per-host buffer value
     * when it is a RangeVolumeCurve.
     */
    public VolumeProvider chasingPolicy;
    public int videoWidth;//视频宽度
    public int videoHeight;//视频高度

    static {
        // Runs once when the class loads and fills logTag, sharedFlag and sharedValues, which all
        // instances share.
        byte[] data = {};
        byte[] key = {81, 50};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(data, charset);
        sharedFlag = false;
        sharedValues = new ConcurrentHashMap<>();
    }

    /**
     * Builds the view on the application context, picks the speed curve, installs a surface or
     * texture render view and leaves both states idle.
     */
    public VideoPlayerView(Context context, PlayerState playOptions, boolean isLocal, boolean asView) {
        // Both the view and appContext use the application context rather than the context passed
        // in.
        super(context.getApplicationContext());
        useLocalServer = isLocal;
        appContext = context.getApplicationContext();

        this.options = null;
        if (this.options == null) {
            this.options = defaultOptions;
        }

        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        playerSettings = SharedInstanceProvider.getInstance();

        // With defaultOptions, isPlaying is true and isReady false, so baseSpeed is getSpeed() = 4
        // and the curve is built as RangeVolumeCurve(4, 5000, 2000).
        if (this.options != null && this.options.isPlaying()) {
            float baseSpeed = this.options.isReady() ? 1000f : this.options.getSpeed();
            chasingPolicy = new RangeVolumeCurve(baseSpeed, options.getVolumeLevel(), options.getPosition());
        } else {
            chasingPolicy = defaultChasingPolicy;
        }

        {
            byte[] data = {};
            byte[] key = {-68, 109};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {67, -96};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {41, 41};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {16, 15};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }

        // asView selects render mode 2, a TextureRenderView; otherwise mode 1, a
        // SurfaceRenderView.
        if (asView) {
            setRender(2);
        } else {
            setRender(1);
        }

        {
            byte[] data = {};
            byte[] key = {65, -9};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {-92, 88};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }

        // Sizes start at zero, so no size reaches a render view until the player reports one.
        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Both states start at 0, so isInPlaybackState is false until a stream has been prepared.
        playState = 0;
        targetState = 0;

        setVisibility(VISIBLE);
    }

    /**
     * Sends prepared to callback.onStop, or queues it while callback is null; with neither a
     * callback nor a player the event is dropped.
     */
    public static void notifyPrepared(VideoPlayerView videoView) {
        if (videoView.callback == null) {
            if (videoView.mediaPlayer != null) {
                videoView.pendingRunnables.add(new PendingPreparedTask(videoView));
            }
        } else {
            videoView.callback.onStop();
        }
    }

    /**
     * Sends completion to callback.onStart, or queues it while callback is null and a player
     * exists.
     */
    public static void notifyCompletion(VideoPlayerView videoView) {
        if (videoView.callback == null) {
            if (videoView.mediaPlayer != null) {
                videoView.pendingRunnables.add(new PendingCompletionTask(videoView));
            }
        } else {
            videoView.callback.onStart();
        }
    }

    public static TimeStats getStatsOf(VideoPlayerView videoView) {
        return videoView.stats;
    }

    /**
     * Queues the error while callback is null; with a callback it is passed to onEvent with
     * LVRTCCode.UNKnown, but only while a player exists.
     */
    public static void notifyError(final VideoPlayerView videoView, final int what, final int arg1) {
        if (videoView.callback == null) {
            if (videoView.mediaPlayer != null) {
                videoView.pendingRunnables.add(new PendingErrorTask(videoView, what, arg1));
            }
        } else {
            if (videoView.mediaPlayer != null) {
                videoView.callback.onEvent(what, arg1, LVRTCCode.UNKnown);
            }
        }
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Marks the first frame as rendered and posts FirstFrameTask on the view's handler 10 ms later
     * instead of running it inside the info callback.
     */
    public static void onFirstFrame(VideoPlayerView videoView) {
        {
            byte[] data = {};
            byte[] key = {127, -100};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {-77, 77};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        // Set before the task is posted, so getIsFirstFrame already returns true while the task
        // waits.
        videoView.firstFrameRendered.set(true);
        videoView.handler.postDelayed(new FirstFrameTask(videoView), 10L);
    }

    public static Lifecycle2 getBufferingCallbackOf(VideoPlayerView videoView) {
        return videoView.bufferingCallback;
    }

    /**
     * Stores the rotation and hands the same value back to the caller.
     */
    public static int updateRotationDegree(VideoPlayerView videoView, int rotation) {
        videoView.rotationDegree = rotation;
        return rotation;
    }

    /**
     * Sends info codes to callback.onProgress, or queues them while callback is null and a player
     * exists.
     */
    public static void notifyInfo(final VideoPlayerView videoView, final int arg1, final int arg2) {
        if (videoView.callback == null) {
            if (videoView.mediaPlayer != null) {
                videoView.pendingRunnables.add(new PendingInfoTask(videoView, arg1, arg2));
            }
        } else {
            videoView.callback.onProgress(arg1, arg2);
        }
    }

    /**
     * Sends the loading flag to loadingCallback.onToggle, or queues it while none is set.
     */
    public static void notifyLoading(final VideoPlayerView videoView, final boolean isLoading) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        videoView.toString();
        decoder.decode(new byte[]{}, new byte[]{});
        // Unlike the other notify helpers, the queueing here does not depend on a player, so
        // toggles raised after stopPlayback are still kept.
        if (videoView.loadingCallback == null) {
            videoView.pendingLoadingRunnables.add(new PendingLoadingTask(videoView, isLoading));
        } else {
            videoView.loadingCallback.onToggle(isLoading);
        }
    }

    public static a_2 getRenderViewOf(VideoPlayerView videoView) {
        return videoView.renderView;
    }

    /**
     * Turns a byte count over a time in milliseconds into a per-second rate text, picking the unit
     * by decimal thresholds of 1000.
     */
    public static String formatSpeed(long bytes, long elapsed) {
        // Both early returns come before the division, so a zero or negative time never divides.
        if (elapsed <= 0L) {
            byte[] data = {};
            byte[] key = {-37, -84};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(data, charset);
        }

        if (bytes <= 0L) {
            byte[] data = {};
            byte[] key = {96, -43};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(data, charset);
        }

        // Scales bytes per millisecond to bytes per second: 2,500,000 bytes over 1000 ms gives
        // 2,500,000, formatted from mbps 2.5; 1,500 bytes gives kbps 1.5; 800 bytes is formatted
        // as the whole number 800.
        float bps = (bytes * 1000f / elapsed);
        float kbps = bps / 1000f;
        float mbps = kbps / 1000f;

        if (bps >= 1000000) {
            byte[] data = {};
            byte[] key = {88, -84};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return String.format(Locale.US, new String(data, charset), mbps);

        } else if (bps >= 1000f) {
            byte[] data = {};
            byte[] key = {44, 90};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return String.format(Locale.US, new String(data, charset), kbps);

        } else {
            byte[] data = {};
            byte[] key = {-122, 14};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Below 1000 the rate is cast to long, dropping any fraction.
            return String.format(Locale.US, new String(data, charset), (long) bps);
        }
    }

    /**
     * Returns a three-slot array: slots 0 and 1 both hold the URL's host and slot 2 its port as
     * text. An empty URL leaves all three null.
     */
    public static String[] parseHostPort(String url) {
        String[] parts = new String[3];
        if (!TextUtils.isEmpty(url)) {
            try {
                parts[0] = Uri.parse(url).getHost();
                parts[1] = Uri.parse(url).getHost();
                // Uri.getPort returns -1 when the URL has no port, so this slot then holds "-1".
                parts[2] = "" + Uri.parse(url).getPort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parts;
    }

    /**
     * Pausing and seeking in both directions are always reported as possible to the media
     * controller.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Maps the audio stream's channel layout: layout 4 gives 1, layout 3 gives 2, and any other
     * layout or missing metadata gives 0.
     */
    public int getAudioChannel() {
        if (mediaPlayer != null && mediaPlayer.getMediaInfo().mMeta != null && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            return 4L == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout ? 1 : 3L == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout ? 2 : 0;
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player or no audio stream metadata.
     */
    public int getAudioSampleRate() {
        if (mediaPlayer != null && mediaPlayer.getMediaInfo().mMeta != null && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            return mediaPlayer.getMediaInfo().mMeta.mAudioStream.mSampleRate;
        }

        return 0;
    }

    /**
     * Returns 0 without a player, even if an earlier player left a percentage behind.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    /**
     * Returns defaultChasingPolicy; the speed query in onNativeInvoke goes through this method.
     */
    public VolumeProvider getChasingPolicy() {
        return defaultChasingPolicy;
    }

    /**
     * The delay is computed in onNativeInvoke as a clock difference and can be negative; callers
     * get 0 in that case.
     */
    public long getCurrentKeyFrameDelayMS() {
        long delayMS = stats.keyFrameDelayMs;
        if (delayMS <= 0) {
            delayMS = 0L;
        }
        return delayMS;
    }

    /**
     * Outside a playback state the position reads as 0 instead of querying the player.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Only an IjkMediaPlayer in a playback state gives a value; anything else reads as 0.
     */
    public double getCurrentTime() {
        if (isInPlaybackState()) {
            if (mediaPlayer instanceof IjkMediaPlayer) {
                return ((IjkMediaPlayer) mediaPlayer).getCurrentTime();
            }
        }
        return 0;
    }

    /**
     * The first call in a playback state caches the player's duration; before that every call
     * returns -1 and tries again next time.
     */
    @Override
    public int getDuration() {
        if (duration == -1) {
            if (isInPlaybackState()) {
                duration = (int) mediaPlayer.getDuration();
            } else {
                duration = -1;
            }
            return duration;
        }
        return duration;
    }

    public boolean getIsFirstFrame() {
        return firstFrameRendered.get();
    }

    /**
     * Copies the player's last decoded frame into a reusable ARGB_8888 bitmap, allocating a new
     * bitmap when there is none or the video size has changed.
     */
    public Bitmap getLastFrame() {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            int videoWidth = ((IjkMediaPlayer) mediaPlayer).getVideoWidth();
            int videoHeight = ((IjkMediaPlayer) mediaPlayer).getVideoHeight();
            // Without a known video size nothing is read and the earlier bitmap, possibly null, is
            // returned.
            if (videoWidth > 0 && videoHeight > 0) {
                if (lastFrame == null) {
                    this.lastFrame = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);

                } else {
                    // The old bitmap is recycled before a new one is created so that its pixel
                    // memory is freed.
                    if (this.lastFrame.getWidth() != videoWidth || this.lastFrame.getHeight() != videoHeight) {
                        if (this.lastFrame != null && !lastFrame.isRecycled()) {
                            lastFrame.recycle();
                        }
                        lastFrame = null;

                        this.lastFrame = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                    }
                }

                // RGBA, 4 bytes per pixel
                byte[] frameByteArray = new byte[videoWidth * videoHeight * 4];
                int frames = ((IjkMediaPlayer) mediaPlayer).getLastFrame(frameByteArray);
                // The copy only happens when the player filled the whole buffer; for 1280x720 that
                // is 3,686,400 bytes. Otherwise the bitmap keeps its earlier contents.
                if (frames == videoWidth * videoHeight * 4) {
                    this.lastFrame.copyPixelsFromBuffer(ByteBuffer.wrap(frameByteArray));
                }

                return this.lastFrame;

            } else
                return lastFrame;

        } else
            return lastFrame;

    }

    /**
     * Builds a multi-line status text from player counters and stats; for anything but an
     * IjkMediaPlayer it returns an empty string.
     */
    public String getPlayerInfoText() {

        StringBuilder builder = new StringBuilder();
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = ((IjkMediaPlayer) mediaPlayer);

            long videoCachedDuration = ijkMediaPlayer.getVideoCachedDuration();
            long videoCachedPackets = ijkMediaPlayer.getVideoCachedPackets();
            long videoCachedBytes = ijkMediaPlayer.getVideoCachedBytes();
            boolean estimatedGop = false;
            // When the player reports no cached duration but has packets, the duration is
            // estimated from the output frame rate: 50 packets at 25 fps gives 2000 ms, and
            // estimatedGop marks the figure as estimated.
            if (videoCachedDuration == 0 && videoCachedPackets > 0 && videoCachedBytes > 0) {
                float fps = ijkMediaPlayer.getVideoOutputFramesPerSecond();
                if (fps > 0) {
                    videoCachedDuration = Math.round(videoCachedPackets * 1000.0 / fps);
                    estimatedGop = true;
                }
            }

            // Both durations are measured from stats.startedAt; negative results are shown as 0.
            long firstFrameDuration = (stats.lastEventAt - stats.startedAt);
            long tcpDuration = (stats.resumedAt - stats.startedAt);

            StringDecoder decoder = DecoderHolder.decoder;
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(stats.status);
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(firstFrameDuration <= 0 ? 0L : firstFrameDuration);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(tcpDuration <= 0 ? 0L : tcpDuration);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(0L);
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(stats.segmentCount);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(stats.getElapsedTime());
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(0L);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(0L);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoWidth());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoHeight());
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getAudioCachedDuration());//音频缓存时长
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getAudioCachedPackets());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getAudioCachedBytes());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(videoCachedDuration);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(estimatedGop ? decoder.decode(new byte[]{}, new byte[]{}) : "");
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(videoCachedPackets);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(videoCachedBytes);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoDecodeFramesPerSecond());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoOutputFramesPerSecond());
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getAudioPacketCount());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getAudioPacketSize());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoPacketCount());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getVideoPacketSize());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            // The TCP speed is passed with 1000 ms, so formatSpeed uses the value unchanged as a
            // per-second rate.
            builder.append(formatSpeed(ijkMediaPlayer.getTcpSpeed(), 1000L));
            builder.append('\n');

            // The sum of audio and video packet sizes is shown as is.
            long tmpBandwidth = ijkMediaPlayer.getAudioPacketSize() + ijkMediaPlayer.getVideoPacketSize();
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(tmpBandwidth);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(0.0);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(ijkMediaPlayer.getReadEAGAIN());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            // EAGAIN reads per ten thousand tries: 30 EAGAINs in 1200 tries gives 250; with no
            // tries it shows 0.
            builder.append(ijkMediaPlayer.getPacketReadTries() > 0
                    ? (int) (ijkMediaPlayer.getReadEAGAIN() * 10000.0 / ijkMediaPlayer.getPacketReadTries()) : 0);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            long keyFrameDelay = stats.keyFrameDelayMs;
            // A delay of zero or below is shown with a fixed text instead of the number.
            if (keyFrameDelay <= 0) {
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            } else {
                builder.append(String.valueOf(keyFrameDelay));
            }
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append('\n');

        }

        return builder.toString();
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    public TimeStats getStats() {
        return stats;
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    /**
     * True only in a playback state while the player itself reports playing.
     */
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public final void updateMediaController() {
        if (mediaPlayer == null) {
            return;
        }

        MediaControllerWidget anchor = mediaController;
        if (anchor == null) {
            return;
        }

        Object parent = this.getParent();
        if (parent instanceof View) {
            View viewGroup = ((View) this.getParent());
        }
    }

    /**
     * A full stop, after which every message and runnable still queued on the view's handler is
     * removed as well.
     */
    public void releasePlayer() {
        stopPlayback(true, null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops progress reports, stops the current player and releases it off the calling thread.
     * With fullStop false, targetState is kept.
     */
    public void stopPlayback(boolean fullStop, Runnable doneTask) {
        handler.removeCallbacks(progressRunnable);
        progressUpdating = false;

        if (mediaPlayer != null) {
            // stop() runs on the calling thread; only reset and release are left to the background
            // thread.
            mediaPlayer.stop();

            IMediaPlayer mediaPlayerToRelease = mediaPlayer;
            Handler handlerToUse = handler;

            // Captures the player and handler before the field is cleared, so the releaser still
            // holds them.
            PlayerReleaser playerReleaser = new PlayerReleaser(mediaPlayerToRelease, handlerToUse, doneTask);
            // Cleared at once, so every later call sees no player even while release is still
            // running.
            mediaPlayer = null;

            // the player is reset and released on a background thread
            {
                byte[] data = {};
                byte[] key = {-77, -59};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ThreadPools.startThread(playerReleaser, new String(data, charset), 0);
            }

            // Back to idle, so isInPlaybackState turns false straight away.
            playState = 0;
            if (fullStop) {
                targetState = 0;
            }

            // Gives up audio focus through the system AudioManager, passing a null listener.
            Context context = appContext;
            {
                byte[] data = {};
                byte[] key = {106, -97};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                AudioManager audioManager = (AudioManager) context.getSystemService(new String(data, charset));
                audioManager.abandonAudioFocus(null);
            }

        } else if (doneTask != null) {
            // With no player to release, the done task is posted right away instead of after a
            // release.
            handler.post(doneTask);
        }

        // Queued events of the stopped player are dropped in both branches.
        pendingRunnables.clear();
    }

    /**
     * Hands each audio buffer to AudioDataListener when one is set; otherwise the data is dropped.
     */
    @Override
    public void onAudioDataOutput(int playRate, int channelCount, ByteBuffer buffer) {
        if (this.AudioDataListener != null) {
            this.AudioDataListener.onAudioDataOutput(playRate, channelCount, buffer);
        }
    }

    /**
     * Handles queries and reports from the native player. Known codes return true and may write
     * answers into args; any other code returns false.
     */
    @Override
    public boolean onNativeInvoke(int what, Bundle args) {

        boolean handled = true;
        switch (what) {
            case 73730:
                if (args != null) {
                    TimeStats outerStats = stats;
                    StringDecoder decoder = DecoderHolder.decoder;
                    boolean failedReq = args.getInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
                    args.getString(decoder.decode(new byte[]{}, new byte[]{}), "");
                    args.getInt(decoder.decode(new byte[]{}, new byte[]{}));

                    if (!outerStats.isStarted()) {
                        break;
                    }
                    SystemClock.elapsedRealtime();
                    decoder.decode(new byte[]{}, new byte[]{});
                    if (failedReq) {
                        decoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        decoder.decode(new byte[]{}, new byte[]{});
                    }
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                }
                break;

            // Adds the received byte count to stats.byteCount, but only while stats are started
            // and the count is positive.
            case 74244:
                if (args != null) {
                    TimeStats outerStats = stats;
                    byte[] data = {};
                    byte[] key = {33, -123};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    int receiveBytes = args.getInt(new String(data, charset));

                    if (!outerStats.isStarted() || receiveBytes <= 0) {
                        break;
                    }
                    outerStats.byteCount += (long) receiveBytes;
                }
                break;

            // Starts a request: respondedAt is cleared and requestAt set, so the matching response
            // code can time it.
            case 74496:
                if (args != null) {
                    TimeStats outerStats = stats;
                    StringDecoder decoder = DecoderHolder.decoder;
                    args.getString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    if (!outerStats.isStarted()) {
                        break;
                    }
                    outerStats.respondedAt = 0L;
                    outerStats.requestAt = SystemClock.elapsedRealtime();
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                }
                break;

            // Completes a request: on failure the returned value is stored in stats.tag, and
            // respondedAt is set once per request.
            case 74497:
                if (args != null) {
                    TimeStats outerStats = stats;
                    StringDecoder decoder = DecoderHolder.decoder;
                    args.getString(decoder.decode(new byte[]{}, new byte[]{}), "");
                    boolean failedReq = args.getInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
                    String value = args.getString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    if (!outerStats.isStarted()) {
                        break;
                    }
                    if (failedReq) {
                        outerStats.tag = value;
                    }
                    // respondedAt is only taken when a request is open and has no answer yet, so a
                    // repeated response does not move it.
                    if (outerStats.requestAt > 0L && outerStats.respondedAt == 0L) {
                        outerStats.respondedAt = SystemClock.elapsedRealtime();
                        decoder.decode(new byte[]{}, new byte[]{});
                        if (failedReq) {
                            decoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            decoder.decode(new byte[]{}, new byte[]{});
                        }
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                    }
                }
                break;

            // Parses a JSON payload carrying a send time and derives the end-to-end delay from the
            // network clock; dropCount counts every non-empty payload, even one that fails to
            // parse.
            case 74752:
                if (args != null) {
                    byte[] data = {};
                    byte[] key = {70, 120};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String payload = args.getString(new String(data, charset));

                    if (!TextUtils.isEmpty(payload)) {
                        TimeStats outerStats = stats;
                        // Only the first payload sets firstPacketAt, and only the first send time
                        // sets segmentStart.
                        if (outerStats.firstPacketAt <= 0) {
                            outerStats.firstPacketAt = SystemClock.elapsedRealtime();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(payload);
                            byte[] fieldData = {70, 89};
                            byte[] fieldKey = {35, 45};
                            int fieldPos = 0;
                            int fieldKeyPos = 0;
                            while (fieldPos < 2) {
                                if (fieldKeyPos >= 2) {
                                    fieldKeyPos = 0;
                                }
                                fieldData[fieldPos] ^= fieldKey[fieldKeyPos];
                                fieldPos++;
                                fieldKeyPos++;
                            }
                            long sendAt = jsonObject.getLong(new String(fieldData, charset));
                            if (outerStats.segmentStart <= 0) {
                                outerStats.segmentStart = sendAt;
                            }
                            long nowAt = NtpClock.getNetworkTime();
                            // Without a network time or a send time the delay is not updated, but
                            // dropCount still rises below.
                            if (nowAt > 0 && sendAt > 0) {
                                long duration = nowAt - sendAt;
                                // running average of the delay
                                outerStats.rate = (outerStats.rate * outerStats.errorCount + (duration)) / (outerStats.errorCount + 1);
                                // Running mean example: with rate 100 over 3 samples and a new
                                // delay of 200, rate becomes (300 + 200) / 4 = 125 and the count
                                // becomes 4; long division drops any fraction.
                                outerStats.errorCount++;
                                outerStats.keyFrameDelayMs = duration;
                                long firstPacketAt = outerStats.firstPacketAt;
                                // Computed once while frameCount is still zero or less; if the
                                // network clock is not valid the result stays negative, so it is
                                // tried again on later payloads.
                                if (firstPacketAt > 0 && outerStats.segmentStart > 0 && outerStats.frameCount <= 0) {
                                    NtpClock ntpClock = NtpClock.getInstance();
                                    long ntpStart = (ntpClock.valid ? firstPacketAt + ntpClock.offsetMillis : -1L);
                                    outerStats.frameCount = ntpStart - outerStats.segmentStart;
                                }
                            }
                        } catch (JSONException e) {
                        }

                        // Counted after the try block, so a payload that fails JSON parsing still
                        // increases the count.
                        outerStats.dropCount++;
                    }
                }
                break;

            // Both codes end without touching stats.
            case 75008:
            case 75009:
                if (!stats.isStarted()) {
                    break;
                }
                SystemClock.elapsedRealtime();
                break;

            // Resolves a host for the native player through DnsResolver and writes the result back
            // into args.
            case 75264:
                if (args != null) {
                    byte[] data = {};
                    byte[] key = {-121, -57};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String host = args.getString(new String(data, charset));
                    int ip;
                    String hostAddress;

                    if (!TextUtils.isEmpty(host)) {
                        InetAddress inet = DnsResolver.getInstance().getAddress(host);
                        byte[] byteAddress;
                        long ipValue = 0L;
                        // pack an IPv4 address into an int
                        if (inet != null && (byteAddress = inet.getAddress()).length == 4) {
                            for (int index = 0; index < 4; index++) {
                                ipValue = (ipValue << 8) + (byteAddress[index] & 0xff);
                            }
                        }
                        ip = (int) ipValue;

                        // Resolved a second time for the text form, so an IPv6 address still
                        // yields a host address string while the packed value stays 0.
                        InetAddress address = DnsResolver.getInstance().getAddress(host);
                        if (address != null) {
                            hostAddress = address.getHostAddress();
                        } else {
                            hostAddress = null;
                        }
                    } else {
                        hostAddress = "";
                        ip = 0;
                    }

                    StringDecoder decoder = DecoderHolder.decoder;
                    // The first flag is 1 only when a non-zero IPv4 value was packed; the two
                    // following fields are always 0.
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), ip != 0 ? 1 : 0);
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), ip);
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                    args.putString(decoder.decode(new byte[]{}, new byte[]{}), hostAddress != null ? hostAddress : "");
                }
                break;

            // Answers a playback speed query with a value in thousandths based on the buffer
            // figure the player sends.
            case 75265:
                if (args != null) {
                    StringDecoder decoder = DecoderHolder.decoder;
                    float speed = getChasingPolicy().getVolume(
                            args.getInt(decoder.decode(new byte[]{}, new byte[]{})),
                            speedOverridden);

                    if (speed != playSpeed) {
                        Date now = new Date();
                        long time = now.getTime();

                        // A new speed is taken when the current one is not 1.0 within 0.001 or a
                        // minute has passed since the last change. From 1.0 with the last change
                        // 20 s ago, a request for 1.2 is refused and 1.0 is sent back; from 1.2, a
                        // return to 1.0 is taken at once.
                        if (Math.abs(playSpeed - 1f) > 0.001f || time >= speedChangedAt + (60 * 1000)) {
                            speedOverridden = true;
                            playSpeed = speed;
                            speedChangedAt = time;
                        } else {
                            speedOverridden = false;
                            speed = playSpeed;
                        }
                    }

                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
                    // Sent in thousandths: 1.2 becomes 1200.
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), (int) (speed * 1000));
                }
                break;

            // Unknown codes return false so that the player treats them as not handled.
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Pauses only a playing player in a playback state, but always records pause as the target.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = 4;
            }
        }
        // Set even with no player, so a later prepared or surface event does not start playback.
        targetState = 4;
    }

    /**
     * True for states 2 to 5 with a player present; idle, preparing and error are excluded.
     */
    public boolean isInPlaybackState() {
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = 0;
        } else {
            // Kept for onPrepared or the surface-changed callback to apply; the latest call wins.
            pendingSeekPosition = msec;
        }
    }

    public void setAudioDataListener(IjkMediaPlayer.OnAudioDataOutputListener audioDataListener) {
        this.AudioDataListener = audioDataListener;
    }

    public void setBufferingCallback(Lifecycle2 callback) {
        this.bufferingCallback = callback;
    }

    /**
     * Installs the callback at once when nothing is queued; otherwise installs it on the handler
     * thread and then runs the queued events in arrival order.
     */
    public void setCallback(final RecorderCallback callback) {
        if (pendingRunnables.size() == 0) {
            this.callback = callback;

        } else {
            pendingCallback = callback;
            // Until this runnable runs, callback is still null, so events raised in between also
            // join the queue and are run by the loop below.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView.this.callback = pendingCallback;
                    pendingCallback = null;

                    // Each task is removed before it runs, so a task that queues another event
                    // makes the loop pick it up too.
                    while (pendingRunnables.size() != 0) {
                        Runnable runnable = pendingRunnables.get(0);
                        pendingRunnables.remove(0);
                        runnable.run();
                    }

                }
            });
        }
    }

    /**
     * Same pattern as setCallback, for loading toggles and pendingLoadingRunnables.
     */
    public void setLoadingCallback(final BooleanCallback callback) {
        if (pendingLoadingRunnables.size() == 0) {
            this.loadingCallback = callback;

        } else {
            pendingLoadingCallback = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView.this.loadingCallback = pendingLoadingCallback;
                    pendingLoadingCallback = null;

                    while (pendingLoadingRunnables.size() != 0) {
                        Runnable runnable = pendingLoadingRunnables.get(0);
                        pendingLoadingRunnables.remove(0);
                        runnable.run();
                    }

                }
            });
        }
    }

    /**
     * Looping only reaches the player when the lower-cased URI ends with a given suffix and a
     * player exists; otherwise the call has no effect.
     */
    public void setLooping(boolean looping) {
        if (videoUri != null) {
            String uri = videoUri.toString().toLowerCase();
            byte[] data = {};
            byte[] key = {-79, 79};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (uri.endsWith(new String(data, charset))) {
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(looping);
                }
            }
        }
    }

    public void setMediaController(MediaControllerWidget controller) {
        this.mediaController = controller;
        updateMediaController();
    }

    /**
     * Sets a player option to 1 or 0 on the current IjkMediaPlayer; with no player the call has no
     * effect.
     */
    public void setNoSound(boolean murun) {
        if (mediaPlayer != null) {
            if (mediaPlayer instanceof IjkMediaPlayer) {
                IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;
                byte[] data = {};
                byte[] key = {-37, -94};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, new String(data, charset), murun ? 1L : 0L);
            }
        }
    }

    /**
     * Moves the view into the given parent, detaching it from any current parent first.
     */
    public void setParentView(ViewGroup parent) {
        {
            byte[] data = {};
            byte[] key = {-32, 105};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {67, 62};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        toString();
        ViewGroup localParent = (ViewGroup) this.getParent();
        // A view can have only one parent; adding it while still attached elsewhere would throw
        // IllegalStateException.
        if (localParent != null) {
            localParent.removeView(this);
        }
        parent.addView(this);
    }

    /**
     * Applied to the player at once only in state 2 or 3 and for at least 1000 ms; the value is
     * always stored so that onPrepared can apply it.
     */
    public void setPlayCache(int ms) {
        if (playState == 2 || playState == 3) {
            if ((mediaPlayer instanceof IjkMediaPlayer) && ms >= 1000) {
                ((IjkMediaPlayer) mediaPlayer)._setPlayCache(ms);
            }
        }
        playCacheMs = ms;
    }

    /**
     * A null source falls back to the shared instance, so playerSettings is never left null here.
     */
    public void setPlayerSettings(SharedInstanceSource sharedInstanceSource) {
        this.playerSettings = sharedInstanceSource;
        if (this.playerSettings == null) {
            this.playerSettings = SharedInstanceProvider.getInstance();
        }
    }

    /**
     * Mode 0 removes the render view, 1 installs a SurfaceRenderView and 2 a TextureRenderView;
     * any other value only builds a formatted message and changes nothing.
     */
    public void setRender(int new_render) {
        switch (new_render) {
            case 0:
                setRenderView(null);
                break;
            case 1: {
                SurfaceRenderView rendererView = new SurfaceRenderView(getContext());
                setRenderView(rendererView);
                break;
            }
            case 2: {
                TextureRenderView rendererView = new TextureRenderView(getContext());
                // With a player already present, the texture view is handed the player and its
                // video size and aspect values before it is installed.
                if (mediaPlayer != null) {
                    rendererView.getSurfaceHolder().b(mediaPlayer);
                    rendererView.a(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    rendererView.b(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    rendererView.setAspectRatio(1);
                }
                setRenderView(rendererView);
                break;
            }
            default: {
                Locale locale = Locale.getDefault();
                byte[] data = {};
                byte[] key = {1, -122};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String.format(locale, new String(data, charset), Integer.valueOf(new_render));
                break;
            }
        }
    }

    //call on the UI thread
    public void setRenderView(a_2 new_renderView) {
        {
            byte[] data = {};
            byte[] key = {8, -65};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        {
            byte[] data = {};
            byte[] key = {9, 45};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }

        // Clears the player's display before the old view goes, so the player never draws to a
        // surface that is being torn down.
        if (renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = renderView.getView();
            renderView.e(surfaceCallback);
            // renderView is cleared before removeView, so surface callbacks raised by the removal
            // fail the holder check and are ignored.
            renderView = null;
            removeView(renderUIView);
        }

        if (new_renderView == null)
            return;

        // A stored video size or aspect is only passed on when positive, so a fresh view never
        // gets zeros.
        this.renderView = new_renderView;
        new_renderView.setAspectRatio(1);

        if (videoWidth > 0 && videoHeight > 0)
            new_renderView.a(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            new_renderView.b(videoSarNum, videoSarDen);

        View renderUIView = renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The render view is centred inside this frame at its own size.
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // surfaceCallback is passed to the new view's d() after it is added, and the last rotation
        // is applied.
        renderView.d(surfaceCallback);
        renderView.setVideoRotation(rotationDegree);
    }

    /**
     * Parses the string with Uri.parse and goes through setVideoURI.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Replaces any current stream: stops and releases the old player, configures and prepares a
     * new IjkMediaPlayer, resets stats and ends in state 1.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        headers = null;
        pendingSeekPosition = 0;

        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        setVisibility(View.VISIBLE);
        // A full stop, so targetState goes back to 0 and handler work queued for the old player is
        // dropped before the new player exists.
        releasePlayer();

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);

        if (TextUtils.isEmpty("")) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    decoder.decode(new byte[]{}, new byte[]{}), 842225234L);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), "");
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, decoder.decode(new byte[]{}, new byte[]{}), 0L);

        // With defaultOptions this gives min 1000, max 3000, base 5000 and start 2000.
        long minBuffer = options.getDuration() * (long) 1;
        long maxBuffer = options.getCode() * (long) 1;
        long baseBuffer = options.getVolumeLevel();
        long startBuffer = options.getPosition() * (long) 1;

        // Keeps the maximum from falling below the minimum; with 1000 and 3000 nothing changes.
        if (maxBuffer < minBuffer)
            maxBuffer = minBuffer;

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), minBuffer);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), maxBuffer);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), startBuffer);

        if (videoUri != null) {
            String url = videoUri.getHost();
            if (!TextUtils.isEmpty(url)) {
                // The per-host value is scaled by 1000 and replaces the base only when it exceeds
                // the start value: 5 gives 5000, which beats 2000, and also becomes the curve's
                // lowerBound.
                long tmpAdepthb = options.indexOf(url) * 1000;
                if (tmpAdepthb > 0 && tmpAdepthb > options.getPosition()) {
                    baseBuffer = tmpAdepthb;
                    if (chasingPolicy != null && chasingPolicy instanceof RangeVolumeCurve) {
                        ((RangeVolumeCurve) chasingPolicy).lowerBound = (int) baseBuffer;
                    }
                }
            }
        }

        // The base value is only sent when it lies under the minimum or maximum; with base 5000,
        // min 1000 and max 3000 neither option is set.
        if (baseBuffer > 0 && baseBuffer < minBuffer) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), baseBuffer);
        }

        if (baseBuffer > 0 && baseBuffer < maxBuffer) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), baseBuffer);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);

        // Assigned before the listeners are attached, so the notify helpers find a player and
        // queue events while no callback is set.
        mediaPlayer = ijkMediaPlayer;
        ijkMediaPlayer.setOnPreparedListener(preparedListener);
        ijkMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        ijkMediaPlayer.setOnCompletionListener(completionListener);
        ijkMediaPlayer.setOnErrorListener(errorListener);
        ijkMediaPlayer.setOnInfoListener(infoListener);
        ijkMediaPlayer.setOnBufferingUpdateListener(bufferingListener);

        // Routes native events to onNativeInvoke and audio buffers to onAudioDataOutput on this
        // view.
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(this);
            ((IjkMediaPlayer) mediaPlayer).setOnAudioDataOutputListener(this);
        }

        // Plays through the music stream and keeps the screen on while playing.
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ijkMediaPlayer.setScreenOnWhilePlaying(true);
        ijkMediaPlayer.setPlayWithSrt(false, null);

        Uri dataSource = videoUri;

        if (useLocalServer) {
            LocalServerManager manager = LocalServerManager.getInstance(appContext);
            String localUrl = videoUri.toString();
            if (!TextUtils.isEmpty(localUrl)) {
                dataSource = Uri.parse(localUrl);
            }
        }

        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(dataSource);
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(videoUri);

        // bufferPercent is reset so a value from the previous stream is not reported.
        try {
            bufferPercent = 0;
            mediaPlayer.setDataSource(appContext, dataSource, headers);
        } catch (IOException ex) {
            byte[] data = {};
            byte[] key = {37, -46};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            Objects.toString(dataSource);
            // A failed data source sets both states to -1 and reports the error through the same
            // listener the player would use.
            playState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, 1, 0);
        }

        // Cleared before prepareAsync so that getIsFirstFrame tracks the new stream only.
        firstFrameRendered.set(false);
        mediaPlayer.prepareAsync();

        // startedAt is the base that getPlayerInfoText measures the first-frame and request
        // durations from.
        stats.reset();
        if (!stats.isStarted()) {
            stats.startedAt = SystemClock.elapsedRealtime();
            System.currentTimeMillis();
            byte[] data = {};
            byte[] key = {-112, -12};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }

        String urlStr = "";

        if (videoUri != null) {
            urlStr = videoUri.toString();
        }

        boolean hasFirstPrefix = false;
        if (!TextUtils.isEmpty(urlStr)) {
            byte[] data = {};
            byte[] key = {91, 47};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            hasFirstPrefix = urlStr.startsWith(new String(data, charset));
        }

        // In both branches stats.status becomes the stream URL the player reports; the host from
        // parseHostPort goes into stats.tag, in the second branch only when the URL has a second
        // prefix.
        if (hasFirstPrefix) {
            if (!TextUtils.isEmpty(urlStr) && mediaPlayer instanceof IjkMediaPlayer) {
                urlStr = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(urlStr);
            }

            stats.status = urlStr;
            String[] url = parseHostPort(urlStr);
            TimeStats stats = getStats();
            if (stats != null) {
                stats.tag = url[1];
            }

        } else {

            if (!TextUtils.isEmpty(urlStr) && mediaPlayer instanceof IjkMediaPlayer) {
                urlStr = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(urlStr);
            }
            stats.status = urlStr;

            byte[] data = {};
            byte[] key = {-93, 56};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (urlStr.startsWith(new String(data, charset))) {
                String[] url = parseHostPort(urlStr);

                TimeStats stats = getStats();
                if (stats != null) {
                    stats.tag = url[1];
                }
            }
        }

        String[] url = null;
        if (!TextUtils.isEmpty(stats.status)) {
            byte[] data = {-62, 94};
            byte[] key = {-8, 113};
            int pos = 0;
            int keyPos = 0;
            while (pos < 2) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (stats.status.contains(new String(data, charset))) {
                byte[] separatorData = {102, 46};
                byte[] separatorKey = {92, 1};
                int separatorPos = 0;
                int separatorKeyPos = 0;
                while (separatorPos < 2) {
                    if (separatorKeyPos >= 2) {
                        separatorKeyPos = 0;
                    }
                    separatorData[separatorPos] ^= separatorKey[separatorKeyPos];
                    separatorPos++;
                    separatorKeyPos++;
                }
                url = stats.status.split(new String(separatorData, charset));
            }
        }

        // Set last: the stream is now preparing and stays out of the playback states until
        // onPrepared sets 2.
        playState = 1;
    }

    /**
     * Only a SurfaceRenderView takes this setting; with a texture view or no view the call does
     * nothing.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        a_2 localRenderView = renderView;
        if (localRenderView != null && localRenderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) localRenderView).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        a_2 localRenderView = renderView;
        if (localRenderView != null && localRenderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) localRenderView).setZOrderOnTop(onTop);
        }
    }

    public void setmScreenChangedListener(IMediaPlayer.OnVideoSizeChangedListener screenChangedListener) {
        this.screenChangedListener = screenChangedListener;
    }

    /**
     * Starts the player when it is in a playback state and always records playback as the target,
     * so onPrepared or the surface-changed callback can start it later.
     */
    @Override
    public void start() {

        try {
            if (isInPlaybackState()) {
                mediaPlayer.start();
                playState = 3;
            }
            // If the player throws IllegalStateException this line and the progress scheduling are
            // skipped, leaving both states as they were.
            targetState = 3;

            // The first progress tick comes after 100 ms, then every 1000 ms.
            if (!progressUpdating) {
                progressUpdating = true;
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 100L);
            }
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Always 0; no audio session is exposed.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Resets and releases a player on a background thread, then posts the optional done task on
     * the view's handler.
     */
    public static class PlayerReleaser implements Runnable {

        public IMediaPlayer mediaPlayer;
        public Handler handler;
        public Runnable doneTask;

        public PlayerReleaser(IMediaPlayer mediaPlayer, Handler handler, Runnable doneTask) {
            this.mediaPlayer = mediaPlayer;
            this.handler = handler;
            this.doneTask = doneTask;
        }

        /**
         * Drops its reference after release so that the player object is no longer held.
         */
        @Override
        public void run() {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            if (doneTask != null) {
                // The done task runs on the handler's thread 500 ms after release completes.
                handler.postDelayed(doneTask, 500L);
            }

        }

    }
}
