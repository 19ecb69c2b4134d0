/*
 * Player callbacks for a VideoPreviewFragment. onStop posts work to the fragment's handler which,
 * if the activity is still alive, pauses the player when the fragment is paused, or else hides the
 * cover and starts a repeating progress animator that matches the video duration. The animator is
 * created once and kept on the fragment as fadeAnimator, so later stop events restart the same
 * one. onStart, onTimeUpdate and onProgress each decode one or two byte arrays into Strings and do
 * nothing else, and onEvent has an empty body.
 */
package app.feed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import app.invite2.PlaybackProgressListener;
import app.invite2.ProgressResetAnimatorListener;
import ox.RecorderCallback;
import app.seekbar.VideoPlayerView;
import app.text.CommonHelper;

import com.obleno.recordlib.service.util.LVRTCCode;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LivePlayerCallback implements RecorderCallback {
    public final VideoPreviewFragment fragment;

    public LivePlayerCallback(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Decodes obfuscated strings; the results are not used.
        byte[] encoded = {-22, -35, -43, -33, -28, -54, -32, -63, -64, -35, -31};
        byte[] key = {-123, -77};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // keyIndex wraps at keyLength, so the 11 bytes are XORed alternately with key[0] and
        // key[1], six and five times.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] nextEncoded = {-126, 46, -67, 44, -116, 57, -120, 50, -88, 46, -119};
        byte[] nextKey = {-19, 64};
        int nextLength = nextEncoded.length;
        int nextKeyLength = nextKey.length;
        int nextIndex = 0;
        int nextKeyIndex = 0;
        // The second array is decoded the same way with its own two-byte key.
        while (nextIndex < nextLength) {
            if (nextKeyIndex >= nextKeyLength) {
                nextKeyIndex = 0;
            }
            nextEncoded[nextIndex] ^= nextKey[nextKeyIndex];
            nextIndex++;
            nextKeyIndex++;
        }
        Charset nextCharset = StandardCharsets.UTF_8;
        new String(nextEncoded, nextCharset);
    }

    @Override
    public void onStop() {
        BaseFra baseFragment = this.fragment;
        String roomInfoArg = VideoPreviewFragment.ROOM_INFO_ARG;
        // The UI work runs later on the handler's thread, and the liveness check runs when the
        // runnable does, not when it is posted.
        baseFragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                VideoPreviewFragment previewFragment = fragment;
                // A paused fragment only pauses the player and skips the cover and progress setup.
                if (previewFragment.isPaused) {
                    previewFragment.videoPlayer.pause();
                    return;
                }
                ImageView coverImageView = previewFragment.coverView;
                if (coverImageView != null) {
                    coverImageView.setVisibility(View.GONE);
                }
                VideoPreviewFragment finalFragment = fragment;
                VideoPlayerView videoPlayer = finalFragment.videoPlayer;
                if (videoPlayer != null) {
                    // The animator is built once, from the duration read at that moment. The
                    // progress bar's max equals the animated range, so values map straight onto
                    // it; a duration of 15000 gives max 15000 and a linear 15000 ms run from 0 to
                    // 15000 that repeats.
                    if (finalFragment.fadeAnimator == null) {
                        finalFragment.fadeAnimator = ValueAnimator.ofInt(0, videoPlayer.getDuration());
                        finalFragment.progressBar.setMax(finalFragment.videoPlayer.getDuration());
                        finalFragment.fadeAnimator.addUpdateListener(new PlaybackProgressListener(finalFragment));
                        finalFragment.fadeAnimator.addListener(new ProgressResetAnimatorListener(finalFragment));
                        finalFragment.fadeAnimator.setDuration(finalFragment.videoPlayer.getDuration());
                        CommonHelper.setLinearInterpolator(finalFragment.fadeAnimator);
                        finalFragment.fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    finalFragment.fadeAnimator.start();
                }
            }
        });
        // Decodes obfuscated strings; the results are not used.
        byte[] encoded = {13, -18, 50, -20, 3, -7, 7, -14, 50, -14, 7, -16, 3, -14, 7, -28};
        byte[] key = {98, -128};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] nextEncoded = {-48, 123, -17, 121, -34, 108, -38, 103, -17, 103, -38, 101, -34, 103, -38, 113};
        byte[] nextKey = {-65, 21};
        int nextLength = nextEncoded.length;
        int nextKeyLength = nextKey.length;
        int nextIndex = 0;
        int nextKeyIndex = 0;
        while (nextIndex < nextLength) {
            if (nextKeyIndex >= nextKeyLength) {
                nextKeyIndex = 0;
            }
            nextEncoded[nextIndex] ^= nextKey[nextKeyIndex];
            nextIndex++;
            nextKeyIndex++;
        }
        Charset nextCharset = StandardCharsets.UTF_8;
        new String(nextEncoded, nextCharset);
    }

    @Override
    public void onEvent(int type, int extra, LVRTCCode lvrtcCode) {

    }

    @Override
    public void onTimeUpdate(long currentTime, final long total) {
        // Decodes an obfuscated string; the result is not used.
        byte[] encoded = {41, -19, 22, -17, 39, -6, 35, -15, 22, -17, 39, -6, 47, -19, 33, -41, 47, -32, 45};
        byte[] key = {70, -125};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    @Override
    public void onProgress(int mediaPosition, int bufferProgress) {
        // Decodes obfuscated strings; the results are not used.
        byte[] encoded = {-41, -112, -24, -110, -39, -121, -35, -116, -15, -112, -34, -111};
        byte[] key = {-72, -2};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] nextEncoded = {-105, 97, -88, 99, -103, 118, -99, 125, -79, 97, -98, 96};
        byte[] nextKey = {-8, 15};
        int nextLength = nextEncoded.length;
        int nextKeyLength = nextKey.length;
        int nextIndex = 0;
        int nextKeyIndex = 0;
        while (nextIndex < nextLength) {
            if (nextKeyIndex >= nextKeyLength) {
                nextKeyIndex = 0;
            }
            nextEncoded[nextIndex] ^= nextKey[nextKeyIndex];
            nextIndex++;
            nextKeyIndex++;
        }
        Charset nextCharset = StandardCharsets.UTF_8;
        new String(nextEncoded, nextCharset);
    }
}
