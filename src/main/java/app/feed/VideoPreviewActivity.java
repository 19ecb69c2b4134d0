/*
 * Preview screen for a local video. launch passes the video path, cover path and mode as intent
 * extras. onCreate reads them back, wires the back and close buttons, builds a VideoPlayerView
 * inside the container, loops the file and starts playback. onStateChanged starts, pauses or
 * releases the player on resume, pause and destroy events. onDestroy deletes the video and cover
 * files from disk and then releases the player.
 */
package app.feed;

import app.ui7.FloatingActivity;
import app.widget.ShapeImageView;
import app.seekbar.VideoPlayerView;
import app.context.AppGlobals;
import app.crash.FileUtils;
import immersive.ImmersiveUtil;
import app.invite2.FinishClickListener;
import app.invite2.NoopCallback;
import app.invite2.ShowTipOnClickListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPreviewActivity extends FloatingActivity implements LifecycleEventObserver {
    public FrameLayout playerContainer;
    public ShapeImageView backButton;
    public SeekBar progressBar;
    public LMTextView titleView;

    public LMTextView closeView;

    public VideoPlayerView player;

    public String filePath = "";//视频路径（本地）
    public String coverPath = "";

    /**
     * Read from the launching intent, with 0 when the extra is absent.
     */
    public int mode = 0;

    /**
     * Cancelled and cleared by releasePlayer.
     */
    public ValueAnimator animator;
    public AtomicBoolean released = new AtomicBoolean(false);
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // XOR-decodes an embedded byte string; the result is not used
        byte[] data = {12, -47};
        byte[] key = {73, -107};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * @param filePath   视频路径
     */
    public static void launch(Context context, String filePath, String coverPath, int mode) {

        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller must pass a context that can start an
        // activity without it, such as an Activity. The three keys must match the ones onCreate
        // reads for path, cover and mode.
        Intent intent = new Intent();
        StringDecoder decoder = DecoderHolder.decoder;
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), filePath);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), coverPath);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), mode);
        intent.setClass(context, VideoPreviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Callbacks are detached before the player is released, so no callback reaches this activity
     * afterwards. Nulling the fields makes a second call skip that work, which matters because
     * both onDestroy and the ON_DESTROY event call this method. Passing null to
     * removeCallbacksAndMessages clears every pending message on the inherited handler.
     */
    public final void releasePlayer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (player != null) {
            player.setLoadingCallback(null);
            player.setCallback(null);
            player.releasePlayer();
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.cn);
        StringDecoder decoder = DecoderHolder.decoder;
        filePath = getIntent().getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
        coverPath = getIntent().getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
        mode = getIntent().getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 0);

        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.del));
        playerContainer = findViewById(R.id.btk);
        closeView = findViewById(R.id.bem);
        backButton = findViewById(R.id.fj);
        progressBar = findViewById(R.id.bur);
        titleView = findViewById(R.id.dat);

        //返回
        backButton.setOnClickListener(new FinishClickListener(this));
        //close
        closeView.setOnClickListener(new ShowTipOnClickListener(this));
        //播放视频
        if (player == null) {
            // The player is built with AppGlobals.getContext() rather than this activity and then
            // attached to the container through setParentView.
            player = new VideoPlayerView(AppGlobals.getContext(), null, true, true);
        }
        player.setParentView(playerContainer);
        player.setLoadingCallback(new NoopCallback(this));
        player.setCallback(new PlayerListener(this));
        // With an empty path, no source is set and looping stays off, but start is still called
        // below.
        if (!TextUtils.isEmpty(filePath)) {
            player.setVideoPath(filePath);
            player.setLooping(true);
        }

        player.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each file is deleted only when its path is non-empty and the file exists, so missing
        // files are skipped.
        if (!TextUtils.isEmpty(filePath)) {
            File filePathFile = new File(filePath);
            if (filePathFile.exists()) {
                FileUtils.deleteFile(filePathFile, false);
            }
        }
        if (!TextUtils.isEmpty(coverPath)) {
            File coverPathFile = new File(coverPath);
            if (coverPathFile.exists()) {
                FileUtils.deleteFile(coverPathFile, false);
            }
        }

        // The player is released after the files are deleted.
        releasePlayer();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Every branch checks player for null because releasePlayer clears it. Start and pause are
        // only issued when the playing state would actually change.
        switch (event) {
            case ON_RESUME:
                if (player != null) {
                    if (!player.isPlaying()) {
                        player.start();
                    }

                }
                break;
            case ON_PAUSE:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
                break;
            case ON_DESTROY:
                releasePlayer();
                break;

        }
    }

}
