/*
 * Drives the waiting screen before a matched video call. It shows the other user's avatar, name
 * and pricing hint, plus a 20-second countdown with an arc animation. Depending on the match, the
 * backdrop is either a looping preview video or a blurred avatar with vibration and a loaded
 * sound. Within this class, readyListener.onReady is called when the countdown finishes normally,
 * or five seconds after onMatched. onDestroy cancels the timer and animators, releases the player,
 * sound pool and vibrator, and clears the handler queue.
 */
package com.lorvavan.videochat.fragment;

import app.widget.ShapeImageView;

import android.animation.ValueAnimator;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.ad.AdItem;
import app.api.ProfileRequest;
import app.common.utils.LiveRoomManager;
import app.context.AppGlobals;
import app.crypto.ErrorReporter;
import exec.MainThread;
import app.live.config.ThreadHandlers;
import app.network3.DrawableSpan;
import app.resource.BitmapUtils;
import app.resource.ResourceHelper;
import app.seekbar.VideoPlayerView;
import app.text.AnimatorUpdateHandler;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.ui6.MatchTimerArcView;
import app.util3.SettingsKeys;
import app.util5.DensityUtil;
import app.videochat.listeners.PrepareVibrateRunnable;
import app.videochat.listeners.VideoItemListener;
import app.session4.SessionManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.VibratorHelper;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoChatPrepareFragment extends BaseFra {
    public ShapeImageView coverImage;
    public ShapeImageView otherHeadImg;
    public LMTextView otherNameTv;
    public LMTextView otherNameSubTv;
    public LMTextView countdownTv;
    public MatchTimerArcView progressView;
    public LMTextView tipTv;
    public ValueAnimator pendingAnimator;
    public ValueAnimator progressAnimator;

    /**
     * Set by onMatched and passed as the second argument of onReady, so the host can tell whether
     * a match was reached before the stage ended.
     */
    public boolean matchStarted = false;

    public ShapeImageView actionButton;
    public ShapeImageView secondHeadImg;
    public LMTextView connectingTv;
    public ShapeImageView connectingIcon;
    public LMTextView hintTv;
    public LMTextView connectTv;

    public Group loadingGroup;
    public Group infoGroup;
    public ViewGroup vibrateContainer;
    public SVGAImageView avatarSvga;
    public VibratorHelper vibratorHelper;

    public VideoPlayerView videoPlayer;
    public FrameLayout videoContainer;
    public LMTextView descTv;
    public FrameLayout previewContainer;

    public ReadyListener readyListener;

    public String[] tipTexts = new String[]{
            DecoderHolder.decoder.decode(new byte[]{96}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})
            ,   DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})
    };

    public CountDownTimer countDownTimer = new CountDownTimer(1000, 20000, 0) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Derived from the timer's elapsed time against a fixed 20 seconds, not from
            // millisUntilFinished. For example, 10500 ms elapsed gives (20000 - 10500) / 1000 = 9.
            long secondsLeft = (20 * 1000 - elapsed) / 1000;
            // With integer division this holds for any elapsed value from 9001 to 10000 ms. At
            // that point the arc and the text both turn red and stay red.
            if (secondsLeft == 10) {
                if (progressView != null) {
                    progressView.setProgressColor(0xFFFF3B40);
                }
                if (countdownTv != null) {
                    countdownTv.setTextColor(0xFFFF3B40);
                }
            }

            // At 0 seconds left the text is not updated, so the last value shown stays on screen.
            if (countdownTv != null && secondsLeft > 0) {
                countdownTv.setAppText(secondsLeft + "");
            }
        }

        @Override
        public void onFinish(boolean finishedNormal) {
            // A finish with finishedNormal false is ignored and reports nothing.
            if (finishedNormal) {
                if (readyListener != null) {
                    readyListener.onReady(true, matchStarted);
                }
            }
        }
    };
    /**
     * Compared against WAITING_VIDEO and CHAT_STARTED to pick the layout and requests. Its default
     * of 0 equals INITIAL_STATE.
     */
    public int videoChatCost;

    /**
     * onMatched schedules this five seconds after the match. It checks the activity because the
     * handler may run it while the screen is closing. onDestroy removes it from the queue.
     */
    public Runnable delayedCallback = new Runnable() {
        @Override
        public void run() {
            if (!isActivityAlive()) return;
            if (readyListener != null) readyListener.onReady(true, matchStarted);
        }
    };
    /**
     * Must be set before onCreateView, which reads it without a null check. buttonText serves as
     * the avatar URL, landingUrl as the displayed name, and title is what ProfileRequest receives.
     */
    public AdItem matchInfo;

    public VideoChatPrepareFragment() {
    }

    public static final int INITIAL_STATE = 0;
    private static final int WAITING_VIDEO = 1;
    private static final int CHAT_STARTED = 2;

    public SoundPool soundPool;

    /**
     * Holds the id returned by soundPool.load; it stays 0 if opening the asset throws.
     */
    public int soundId = 0;
    public int prepareMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pool is built only when none exists, with at most two streams on the music stream
        // type.
        if (soundPool == null) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();

            // A failure to open or load the asset is only printed, and the fragment carries on
            // without the sound.
            try {
                AssetManager am = ResourceHelper.getInstance().getAssetManager();
                byte[] encoded = {};
                byte[] key = {-29, 62};
                int index = 0;
                int keyIndex = 0;
                // The asset name is recovered by XOR-ing each byte in place with the key, cycling
                // through the key's two bytes.
                while (index < encoded.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                AssetFileDescriptor afd = am.openFd(new String(encoded, StandardCharsets.UTF_8));
                soundId = soundPool.load(afd, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bi, container, false);
        coverImage = rootView.findViewById(R.id.btw);
        otherHeadImg = rootView.findViewById(R.id.prepare_other_head_img);
        secondHeadImg = rootView.findViewById(R.id.bue);
        otherNameTv = rootView.findViewById(R.id.prepare_other_name_tv);
        otherNameSubTv = rootView.findViewById(R.id.buf);
        actionButton = rootView.findViewById(R.id.btz);
        vibrateContainer = rootView.findViewById(R.id.bty);
        avatarSvga = rootView.findViewById(R.id.btx);
        connectingTv = rootView.findViewById(R.id.bub);
        connectingIcon = rootView.findViewById(R.id.buc);
        descTv = rootView.findViewById(R.id.prepare_des_tv);
        videoContainer = rootView.findViewById(R.id.btk);
        loadingGroup = rootView.findViewById(R.id.aep);
        previewContainer = rootView.findViewById(R.id.bua);
        countdownTv = rootView.findViewById(R.id.cpl);
        progressView = rootView.findViewById(R.id.cpm);
        infoGroup = rootView.findViewById(R.id.aet);
        hintTv = rootView.findViewById(R.id.bud);
        connectTv = rootView.findViewById(R.id.tv_connect);
        tipTv = rootView.findViewById(R.id.crp);

        // Both the main and the secondary header show the same avatar, with R.drawable.uy as the
        // placeholder, and the same name.
        otherHeadImg.loadImage(matchInfo.buttonText, R.drawable.uy, null);
        secondHeadImg.loadImage(matchInfo.buttonText, R.drawable.uy, null);
        otherNameTv.setAppText(matchInfo.landingUrl);
        otherNameSubTv.setAppText(matchInfo.landingUrl);

        SVGAParser.shareParser.decodeFromAssets(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), new VideoItemListener(this), null);
        // With free uses left, the pricing description and hint are hidden and none of the span
        // work below runs.
        if (matchInfo.freeCount > 0) {
            descTv.setVisibility(View.GONE);
            hintTv.setVisibility(View.GONE);
        } else {
            boolean isVip = SessionManager.instance.getSession().isSpecial();
            // A positive weight from the match info wins. A weight of zero or below falls back to
            // SettingsKeys.readBatchSize().
            int limit = matchInfo.weight > 0 ? matchInfo.weight : SettingsKeys.readBatchSize();
            String suffix = ResourceHelper.getInstance().getFormattedString(R.string.avz, ConvertHelper.concatIntString(limit, ""));
            String content;
            if (isVip) {
                content = ResourceHelper.getInstance().getFormattedString(R.string.avx, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), ConvertHelper.concatIntString(limit, ""));
            } else {
                content = ResourceHelper.getInstance().getFormattedString(R.string.avw, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), ConvertHelper.concatIntString(limit, ""));
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            Pattern pattern = Pattern.compile(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            Matcher matcher = pattern.matcher(content);

            // A 12dp icon, chosen by the session's special flag, becomes a DrawableSpan. That span
            // is placed over the hint tag in the suffix and over the description's pattern
            // matches.
            Bitmap icon = Bitmap.createScaledBitmap(BitmapUtils.decodeResource(SessionManager.instance.getSession().isSpecial() ? R.drawable.vf : R.drawable.vg),
                    DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(12.0F), true);

            DrawableSpan subject = new DrawableSpan(AppGlobals.application, icon, 0);
            String hitTag = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            int hintIndex = suffix.indexOf(hitTag);
            // When the tag is not found in the suffix, hintTv keeps whatever text it already had.
            if (hintIndex >= 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder(suffix);
                sb.setSpan(subject, hintIndex, hitTag.length() + hintIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTv.setAppText(sb);
            }

            while (matcher.find()) {
                spannableStringBuilder.setSpan(subject, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // In CHAT_STARTED mode, a user who is neither special nor at priority 3 loses the
            // hint. That user also loses the description when clickUrl and the session country
            // code match one of two fixed pairs. Every other case shows both texts.
            if (videoChatCost == CHAT_STARTED) {
                if (3 != matchInfo.priority && !isVip) {
                    if ((DecoderHolder.decoder.decode(new byte[]{-70}, new byte[]{-117, 13}).equals(matchInfo.clickUrl)
                            && DecoderHolder.decoder.decode(new byte[]{-30}, new byte[]{-46, 42}).equals(SessionManager.instance.getSession().countryCode))
                            || (DecoderHolder.decoder.decode(new byte[]{71}, new byte[]{}).equals(matchInfo.clickUrl)
                            && DecoderHolder.decoder.decode(new byte[]{-45}, new byte[]{-30, -2}).equals(SessionManager.instance.getSession().countryCode))) {
                        descTv.setVisibility(View.GONE);
                    }
                    hintTv.setVisibility(View.GONE);
                } else {
                    descTv.setVisibility(View.VISIBLE);
                    hintTv.setVisibility(View.VISIBLE);
                }
            } else {
                descTv.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.VISIBLE);
            }
            // The description text is set even when the view was hidden above.
            descTv.setAppText(spannableStringBuilder);
        }

        avatarSvga.setOnClickListener(new CancelClickListener(this));
        actionButton.setOnClickListener(new HangUpClickListener(this));

        // Only modes other than WAITING_VIDEO create a VibratorHelper. In WAITING_VIDEO the field
        // is left as it was.
        if (videoChatCost == WAITING_VIDEO) {
            vibrateContainer.setVisibility(View.GONE);
        } else {
            vibratorHelper = new VibratorHelper();
            vibrateContainer.setVisibility(View.VISIBLE);
        }

        // A preview video replaces the sound and vibration: both are released first, and the
        // delayed vibrate task is never posted on this path.
        if (matchInfo.previewVideo != null) {
            releaseSoundPool();
            releaseVibrator();
            startVideoPlayback(videoContainer, matchInfo.previewVideo.url);
        } else {
            // Without a preview, any existing player is detached from its callbacks and released
            // before the fallback cover is set up.
            if (videoPlayer != null) {
                videoPlayer.setLoadingCallback(null);
                videoPlayer.setCallback(null);
                videoPlayer.releasePlayer();
                videoPlayer = null;
            }
            if (videoChatCost != WAITING_VIDEO) {
                MainThread.postDelayed(new PrepareVibrateRunnable(this), 300L);
            }

            // A non-empty avatar URL is loaded on the IO thread. Otherwise a bundled image is
            // blurred synchronously here and used as the cover.
            if (!TextUtils.isEmpty(matchInfo.buttonText)) {
                ThreadHandlers.postIo(new AvatarLoadRunnable(this));
            } else {
                Bitmap bitmap = BitmapUtils.decodeResource(R.drawable.aol);
                Bitmap bitmapBlur = BitmapUtils.blurScaled(bitmap, 7);
                if (null != bitmapBlur && !bitmapBlur.isRecycled()) {
                    coverImage.setImageBitmap(bitmapBlur);
                }
            }
        }

        // Only in WAITING_VIDEO mode is the matched profile requested, keyed by matchInfo.title,
        // with PrepareResultListener handling the reply.
        if (videoChatCost == WAITING_VIDEO) {
            ProfileRequest r = new ProfileRequest(matchInfo.title, new PrepareResultListener(this));
            HttpManager.getInstance().send(r);
        }

        // The countdown is bound to this fragment through Tinker. The arc animator below runs
        // linearly from 0 to 1 over the same 20 seconds.
        Tinker.scheduleBound(this, countDownTimer);
        // The initial countdown text comes from XOR-ing these two bytes in place with the two-byte
        // key.
        byte[] countdownBytes = {-11, 12};
        byte[] countdownKey = {-57, 60};
        int index = 0;
        int keyIndex = 0;
        while (index < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            countdownBytes[index] ^= countdownKey[keyIndex];
            index++;
            keyIndex++;
        }
        countdownTv.setAppText(new String(countdownBytes, StandardCharsets.UTF_8));
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 1));
        progressAnimator.setDuration(20*1000);
        CommonHelper.setLinearInterpolator(progressAnimator);
        progressAnimator.start();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (pendingAnimator != null) {
            pendingAnimator.cancel();
            pendingAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        Tinker.cancel(countDownTimer);
        if (videoPlayer != null) {
            videoPlayer.setLoadingCallback(null);
            videoPlayer.setCallback(null);
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        // Clearing the listener and the handler queue stops delayedCallback and any other pending
        // posts from reaching the host after destruction.
        this.readyListener = null;
        handler.removeCallbacksAndMessages(null);
        releaseSoundPool();
        releaseVibrator();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The live room manager is told the stream stopped only when the activity is no longer
        // alive. A stop while the activity lives on sends nothing.
        if (!isActivityAlive()) {
            LiveRoomManager.getInstance().notifyStreamStop();
        }
    }

    /**
     * Nulling the field makes later calls return at once. This method is called from onCreateView,
     * startVideoPlayback and onDestroy.
     */
    public final void releaseSoundPool() {
        if (soundPool == null) return;
        soundPool.release();
        soundPool = null;
    }

    /**
     * Only cancels vibration; the helper object is kept, so a later call cancels again.
     */
    public final void releaseVibrator() {
        if (vibratorHelper != null) {
            vibratorHelper.cancelVibration();
        }
    }

    /**
     * Swaps the waiting animation for the connecting text and icon, and stops the countdown so its
     * finish cannot report. It then reports readiness five seconds later through delayedCallback.
     * Because the callback is removed before posting, a repeated call restarts the wait instead of
     * queuing a second report. previewContainer is used without a null check, so this must run
     * after onCreateView.
     */
    public void onMatched() {
        matchStarted = true;
        if (avatarSvga != null) {
            avatarSvga.setVisibility(View.GONE);
        }
        if (connectingTv != null) {
            connectingTv.setVisibility(View.VISIBLE);
        }
        if (connectingIcon != null) {
            connectingIcon.setVisibility(View.VISIBLE);
        }
        Tinker.cancel(countDownTimer);
        previewContainer.setVisibility(View.GONE);

        handler.removeCallbacks(delayedCallback);
        handler.postDelayed(delayedCallback, 5 * 1000);
    }

    /**
     * Sound and vibration are released first. An existing player is reused and rebound to the
     * given parent and both callbacks. Looping is set only when a URL is given; with an empty URL,
     * start is still called without setting a path.
     */
    public final void startVideoPlayback(ViewGroup parent, String url) {
        releaseSoundPool();
        releaseVibrator();
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayerView(AppGlobals.getContext(), null, true, false);
        }
        videoPlayer.setParentView(parent);
        videoPlayer.setLoadingCallback(new ErrorReporter(this));
        videoPlayer.setCallback(new CallStateListener(this));
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setVideoPath(url);
            videoPlayer.setLooping(true);
        }
        videoPlayer.start();
    }

    public interface ReadyListener {
        /**
         * The prepare stage is over: success when the call goes on, with whether the match had started.
         */
        void onReady(boolean success, boolean isVideoCall);

        /** The matched user's profile arrived: the room (RoomBean) or user id it is for, its avatar and name. */
        void receiveMatchInfo(Object matchInfo, String avatar, String nickname);
    }
}
