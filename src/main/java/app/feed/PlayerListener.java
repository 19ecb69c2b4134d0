/*
 * Handles recorder and player callbacks for the preview activity. Only onStart changes the screen.
 * On the activity's handler it creates, once, an endlessly repeating linear ValueAnimator that
 * spans the player's duration and drives the progress bar through SeekBarUpdateListener and
 * ResetProgressAnimatorListener, then starts it. The other callbacks leave the activity and its
 * animator untouched.
 */
package app.feed;

import android.animation.ValueAnimator;

import com.obleno.recordlib.service.util.LVRTCCode;

import app.invite2.ResetProgressAnimatorListener;
import app.invite2.SeekBarUpdateListener;
import app.text.CommonHelper;
import ox.RecorderCallback;

import java.nio.charset.StandardCharsets;

public class PlayerListener implements RecorderCallback {

    /**
     * Owns the handler, the player, the progress bar and the animator field, which this listener
     * fills in.
     */
    public final VideoPreviewActivity activity;

    public PlayerListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The animator and progress bar are set up inside a task on the activity's handler, after
        // the active check.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isActive()) {
                    return;
                }
                // Without a player nothing starts, and the animator stays null until a later
                // onStart finds one.
                if (activity.player != null) {
                    // The animator is created only on the first start. Later onStart calls start
                    // the same animator, which keeps the duration read the first time.
                    if (activity.animator == null) {
                        // The value runs from 0 to the duration, for example 0 to 15000 for a
                        // duration of 15000. This matches the bar maximum set next, so each value
                        // maps directly to a bar position.
                        activity.animator = ValueAnimator.ofInt(0, activity.player.getDuration());
                        activity.progressBar.setMax(activity.player.getDuration());
                        activity.animator.addUpdateListener(new SeekBarUpdateListener(activity));
                        activity.animator.addListener(new ResetProgressAnimatorListener(activity));
                        // The animation length equals the duration, so the value grows by one per
                        // millisecond. With the linear interpolator and infinite repeat, it sweeps
                        // the bar at a constant speed and restarts from 0 on each pass.
                        activity.animator.setDuration(activity.player.getDuration());
                        CommonHelper.setLinearInterpolator(activity.animator);
                        activity.animator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    activity.animator.start();
                }
            }
        });
        // XOR the bytes with the repeating key; the decoded text is not used
        byte[] firstBytes = {};
        byte[] firstKey = {23, -120};
        int firstKeyIndex = 0;
        for (int i = 0; i < firstBytes.length; i++) {
            if (firstKeyIndex >= firstKey.length) {
                firstKeyIndex = 0;
            }
            firstBytes[i] ^= firstKey[firstKeyIndex];
            firstKeyIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-126, 37};
        int secondKeyIndex = 0;
        for (int i = 0; i < secondBytes.length; i++) {
            if (secondKeyIndex >= secondKey.length) {
                secondKeyIndex = 0;
            }
            secondBytes[i] ^= secondKey[secondKeyIndex];
            secondKeyIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onTimeUpdate(long tick, long duration) {
        byte[] textBytes = {};
        byte[] textKey = {22, 96};
        int textKeyIndex = 0;
        for (int i = 0; i < textBytes.length; i++) {
            if (textKeyIndex >= textKey.length) {
                textKeyIndex = 0;
            }
            textBytes[i] ^= textKey[textKeyIndex];
            textKeyIndex++;
        }
        new String(textBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onStop() {
        byte[] firstBytes = {};
        byte[] firstKey = {-118, -13};
        int firstKeyIndex = 0;
        for (int i = 0; i < firstBytes.length; i++) {
            if (firstKeyIndex >= firstKey.length) {
                firstKeyIndex = 0;
            }
            firstBytes[i] ^= firstKey[firstKeyIndex];
            firstKeyIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-19, -123};
        int secondKeyIndex = 0;
        for (int i = 0; i < secondBytes.length; i++) {
            if (secondKeyIndex >= secondKey.length) {
                secondKeyIndex = 0;
            }
            secondBytes[i] ^= secondKey[secondKeyIndex];
            secondKeyIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onEvent(int what, int arg1, LVRTCCode messageCode) {

    }

    @Override
    public void onProgress(int tick, int duration) {
        byte[] firstBytes = {};
        byte[] firstKey = {41, 72};
        int firstKeyIndex = 0;
        for (int i = 0; i < firstBytes.length; i++) {
            if (firstKeyIndex >= firstKey.length) {
                firstKeyIndex = 0;
            }
            firstBytes[i] ^= firstKey[firstKeyIndex];
            firstKeyIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-50, 55};
        int secondKeyIndex = 0;
        for (int i = 0; i < secondBytes.length; i++) {
            if (secondKeyIndex >= secondKey.length) {
                secondKeyIndex = 0;
            }
            secondBytes[i] ^= secondKey[secondKeyIndex];
            secondKeyIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }
}
