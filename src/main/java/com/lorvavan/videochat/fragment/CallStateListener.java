/*
 * Reacts to recorder callbacks for the prepare fragment. Only onStop touches the fragment: it
 * posts a runnable to fragment.handler that hides loadingGroup and shows infoGroup while the
 * activity is alive. onProgress, onStart and onTimeUpdate each run XOR loops over local byte
 * arrays and change no fragment state. onEvent has an empty body.
 */
package com.lorvavan.videochat.fragment;

import android.view.View;

import com.obleno.recordlib.service.util.LVRTCCode;

import ox.RecorderCallback;

import java.nio.charset.StandardCharsets;

/**
 * The fragment reference is public and final, set once in the constructor. The callbacks read it
 * without a null check, so the constructor argument must be non-null for onStop to work.
 */
public class CallStateListener implements RecorderCallback {
    public final VideoChatPrepareFragment fragment;

    public CallStateListener(VideoChatPrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int action, int progress) {
        // the decoded strings are not used
        byte[] first = {36, 125, 27, 127, 42, 106, 46, 97, 2, 125, 45, 124};
        byte[] firstMask = {75, 19};
        int index = 0;
        int maskIndex = 0;
        // Each byte is XORed with the mask byte at its position modulo the mask length, because
        // maskIndex resets to 0 when it reaches that length. With a two-byte mask and twelve data
        // bytes, positions 0, 2, 4 and so on take mask[0], and positions 1, 3, 5 and so on take
        // mask[1].
        while (index < first.length) {
            if (maskIndex >= firstMask.length) {
                maskIndex = 0;
            }
            first[index] ^= firstMask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {-87, -93, -106, -95, -89, -76, -93, -65, -113, -93, -96, -94};
        byte[] secondMask = {-58, -51};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        // This loop keeps its own counters, so the second array starts again at mask position 0,
        // whatever position the first loop ended on.
        while (secondIndex < second.length) {
            if (secondMaskIndex >= secondMask.length) {
                secondMaskIndex = 0;
            }
            second[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        new String(second, StandardCharsets.UTF_8);
    }

    @Override
    public void onEvent(int eventId, int returnCode, LVRTCCode message) {
    }

    @Override
    public void onStart() {
        // the decoded strings are not used
        byte[] first = {29, 85, 34, 87, 19, 66, 23, 73, 55, 85, 22};
        byte[] firstMask = {114, 59};
        int index = 0;
        int maskIndex = 0;
        while (index < first.length) {
            if (maskIndex >= firstMask.length) {
                maskIndex = 0;
            }
            first[index] ^= firstMask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {21, -125, 42, -127, 27, -108, 31, -97, 63, -125, 30};
        byte[] secondMask = {122, -19};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < second.length) {
            if (secondMaskIndex >= secondMask.length) {
                secondMaskIndex = 0;
            }
            second[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        new String(second, StandardCharsets.UTF_8);
    }

    @Override
    public void onTimeUpdate(long startTime, long endTime) {
        // the decoded string is not used
        byte[] encoded = {-46, 113, -19, 115, -36, 102, -40, 109, -19, 115, -36, 102, -44, 113, -38, 75, -44, 124, -42};
        byte[] mask = {-67, 31};
        int index = 0;
        int maskIndex = 0;
        while (index < encoded.length) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public void onStop() {
        // The visibility change is queued on fragment.handler rather than done in place, so the
        // views are touched only from the handler's thread. The XOR loops below run at once on the
        // calling thread, while the posted runnable waits its turn.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment's activity can be gone by the time the post runs. Returning here
                // leaves both groups as they were.
                if (!fragment.isActivityAlive()) {
                    return;
                }

                // The loading group and the info group swap visibility, which is the only visible
                // outcome of a stop.
                fragment.loadingGroup.setVisibility(View.GONE);
                fragment.infoGroup.setVisibility(View.VISIBLE);
            }
        });
        // the decoded strings are not used
        byte[] first = {-5, -62, -60, -64, -11, -43, -15, -34, -60, -34, -15, -36, -11, -34, -15, -56};
        byte[] firstMask = {-108, -84};
        int index = 0;
        int maskIndex = 0;
        while (index < first.length) {
            if (maskIndex >= firstMask.length) {
                maskIndex = 0;
            }
            first[index] ^= firstMask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {15, -120, 48, -118, 1, -97, 5, -108, 48, -108, 5, -106, 1, -108, 5, -126};
        byte[] secondMask = {96, -26};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < second.length) {
            if (secondMaskIndex >= secondMask.length) {
                secondMaskIndex = 0;
            }
            second[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        new String(second, StandardCharsets.UTF_8);
    }
}
