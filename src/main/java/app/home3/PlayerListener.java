/*
 * Handles player callbacks for a profile card. On start it posts UI work to the fragment's
 * handler: hide the thumbnail, run a looping progress animation sized to the video duration, and
 * pause playback when the card is off the recommend tab or the fragment is paused. The other
 * callbacks, apart from the empty onEvent, build strings from byte arrays XORed with a repeating
 * two-byte key.
 */
package app.home3;

import android.animation.ValueAnimator;
import android.view.View;

import com.obleno.recordlib.service.util.LVRTCCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ox.RecorderCallback;

import app.match.ui2.ProgressResetAdapter;
import app.match.ui2.ProgressUpdateListener;

import app.text.CommonHelper;

public class PlayerListener implements RecorderCallback {

    public final ProfileCardFragment fragment;

    public PlayerListener(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the runnable, so it reflects the activity's state when the
                // posted work actually runs.
                if (!fragment.isActivityAlive()) return;
                if (fragment.thumbnail != null) fragment.thumbnail.setVisibility(View.GONE);

                if (fragment.videoPlayer != null) {
                    // The animator is created only on the first start, and later starts reuse it
                    // with the duration read at that time.
                    if (fragment.animator == null) {
                        // Values run from 0 to the duration, and the bar's maximum is that same
                        // duration, so each value maps directly to a bar position. For example, a
                        // duration of 15000 gives values 0 to 15000 over 15000 ms.
                        fragment.animator = ValueAnimator.ofInt(0, fragment.videoPlayer.getDuration());
                        fragment.progressBar.setMax(fragment.videoPlayer.getDuration());
                        fragment.animator.addUpdateListener(new ProgressUpdateListener(fragment));
                        fragment.animator.addListener(new ProgressResetAdapter(fragment));
                        fragment.animator.setDuration(fragment.videoPlayer.getDuration());
                        CommonHelper.setLinearInterpolator(fragment.animator);
                        // With INFINITE repeats the sweep starts again from 0 after each pass.
                        fragment.animator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    fragment.animator.start();
                }

                // Playback is paused right after the animator has started if the parent
                // RecommendFra is not on the recommend tab or this card is marked paused.
                if (fragment.getParentFragment() instanceof RecommendFra) {
                    if (!((RecommendFra) fragment.getParentFragment()).isInRecommendTab() || fragment.paused) {
                        fragment.videoPlayer.pause();
                    }
                }
            }
        });
        // XOR-decodes two strings; the results are unused
        byte[] firstData = {};
        byte[] firstKey = {37, -18};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int index = 0;
        int keyIndex = 0;
        // The key index resets once it reaches the key length, so data bytes 0, 1 and 2 use key
        // bytes 0, 1 and 0.
        while (index < firstLength) {
            if (keyIndex >= firstKeyLength) {
                keyIndex = 0;
            }
            firstData[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondKey = {16, 33};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        // Uses the same wrap-around loop with its own two-byte key.
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    @Override
    public void onTimeUpdate(long currentTime, long totalTime) {
        // XOR-decodes a string; the result is unused
        byte[] data = {};
        byte[] key = {34, -13};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // With a two-byte key, every even data byte uses key[0] and every odd byte uses key[1].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onProgress(int currentBuffer, int totalBuffer) {
        // XOR-decodes two strings; the results are unused
        byte[] firstData = {};
        byte[] firstKey = {118, -6};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int index = 0;
        int keyIndex = 0;
        // This is the first of two independent loops, each restarting its key at index 0.
        while (index < firstLength) {
            if (keyIndex >= firstKeyLength) {
                keyIndex = 0;
            }
            firstData[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondKey = {103, 18};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        // The second loop uses the same wrap rule with a separate key.
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    @Override
    public void onStop() {
        // XOR-decodes two strings; the results are unused
        byte[] firstData = {};
        byte[] firstKey = {-92, 105};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int index = 0;
        int keyIndex = 0;
        // The key index is reset when it reaches firstKeyLength, so the key repeats across the
        // data.
        while (index < firstLength) {
            if (keyIndex >= firstKeyLength) {
                keyIndex = 0;
            }
            firstData[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondKey = {-39, -77};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        // The second string is decoded with its own key in the same way.
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    /**
     * Recorder events are ignored.
     */
    @Override
    public void onEvent(int state, int msg, LVRTCCode code) {
    }
}
