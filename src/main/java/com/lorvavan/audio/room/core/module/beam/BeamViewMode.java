package com.lorvavan.audio.room.core.module.beam;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.lorvavan.common.http.HttpManager;
import callback.ResultCallback;
import app.logging3.TagLogger;
import app.network.request.ConfigRequest;

import java.nio.charset.StandardCharsets;

public class BeamViewMode extends ViewModel {
    public static final String logTag;
    /**
     * Bound to the main looper so posted callbacks run on the UI thread; onCleared drops anything
     * still queued.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long serverTime;
    public long duration;
    public boolean joined;
    /**
     * Guards against overlapping start requests. It is set in requestBeam and cleared by
     * BeamStartResultRunnable or onCleared.
     */
    public boolean requesting;

    static {
        // XOR-decodes the log tag
        byte[] tagBytes = {};
        byte[] tagKey = {25, 90};
        int i = 0;
        int keyIndex = 0;
        while (i < tagBytes.length) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            i++;
            keyIndex++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public BeamViewMode() {
        // the decoded value is never used
        byte[] bytes = {-128};
        byte[] key = {-79, 50};
        int i = 0;
        int keyIndex = 0;
        while (i < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestBeam(final String roomId, final int startIndex, final String sessionId, final int endIndex, final boolean attentionCarousel, final String extra, final ResultCallback<Boolean, Integer> callback) {
        byte[] prefixBytes = {};
        byte[] prefixKey = {-31, 73};
        int i = 0;
        int keyIndex = 0;
        while (i < prefixBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            prefixBytes[i] ^= prefixKey[keyIndex];
            i++;
            keyIndex++;
        }
        String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
        byte[] separatorBytes = {};
        byte[] separatorKey = {47, 21};
        i = 0;
        keyIndex = 0;
        while (i < separatorBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            separatorBytes[i] ^= separatorKey[keyIndex];
            i++;
            keyIndex++;
        }
        String separator = new String(separatorBytes, StandardCharsets.UTF_8);
        // Logs endIndex and the current requesting flag before the guard, so rejected calls are
        // logged too.
        TagLogger.logInfoWithFlag(logTag, prefix + endIndex + separator + requesting, true);
        // A call made while another is in flight returns here without ever invoking its callback.
        if (requesting) {
            return;
        }
        requesting = true;
        // endIndex goes into the request and also to the adapter, which echoes it back as the
        // request code on success.
        ConfigRequest request = new ConfigRequest(roomId, endIndex, sessionId, startIndex, attentionCarousel, extra, new BeamStartCallbackAdapter(this, callback, endIndex));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Pending runnables are removed, so results queued before clearing never run and their
        // ResultCallbacks are never called. That is why the flags are reset directly here.
        mainHandler.removeCallbacksAndMessages(null);
        joined = false;
        requesting = false;
    }
}
