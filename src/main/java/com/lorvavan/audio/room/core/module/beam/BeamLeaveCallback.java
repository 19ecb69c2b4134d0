package com.lorvavan.audio.room.core.module.beam;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import callback.ResultCallback;
import app.logging3.TagLogger;
import app.util5.EventCallback;
import app.network.request.SessionRequest;

import java.nio.charset.StandardCharsets;

public class BeamLeaveCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final ResultCallback callback;
    /**
     * Echoed back to the ResultCallback only when the leave succeeds; the failure path passes -1
     * as the second argument instead.
     */
    public final int requestCode;

    public BeamLeaveCallback(BeamViewMode viewMode, ResultCallback callback, int requestCode) {
        this.viewMode = viewMode;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The code and the payload type must both match. A code of 1 with any other
                // payload type takes the failure branch, where BeamResponseCode.parse receives
                // that payload. callback must not be null, since both branches call it without a
                // check.
                if (code == 1 && payload instanceof SessionRequest.Result) {
                    SessionRequest.Result result = (SessionRequest.Result) payload;
                    callback.onResult(BeamResponseCode.Success, requestCode);
                    // serverTime is written after onResult returns, so code running inside the
                    // callback still sees the previous value.
                    viewMode.serverTime = result.expiry;
                    // XOR-decodes the log tag and message
                    byte[] tagBytes = {};
                    byte[] tagKey = {-67, -26};
                    int i = 0;
                    int keyIndex = 0;
                    while (i < tagBytes.length) {
                        // keyIndex wraps to 0 once it reaches the key length, so the key repeats:
                        // byte 0 uses key[0], byte 1 uses key[1], and byte 2 uses key[0] again.
                        if (keyIndex >= tagKey.length) {
                            keyIndex = 0;
                        }
                        tagBytes[i] ^= tagKey[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] messageBytes = {};
                    byte[] messageKey = {0, -108};
                    i = 0;
                    keyIndex = 0;
                    while (i < messageBytes.length) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageBytes[i] ^= messageKey[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    TagLogger.logInfoWithFlag(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
                } else {
                    callback.onResult(BeamResponseCode.parse(payload), -1);
                    byte[] tagBytes = {};
                    byte[] tagKey = {-1, -28};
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
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] messageBytes = {};
                    byte[] messageKey = {-52, -45};
                    i = 0;
                    keyIndex = 0;
                    while (i < messageBytes.length) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageBytes[i] ^= messageKey[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    TagLogger.logInfoWithFlag(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
                }
                // Runs after either branch, so joined becomes false even when the leave request
                // failed.
                viewMode.joined = false;
            }
        });
    }
}
