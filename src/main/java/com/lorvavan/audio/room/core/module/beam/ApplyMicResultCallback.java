package com.lorvavan.audio.room.core.module.beam;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import callback.ResultCallback;
import app.util5.EventCallback;
import app.network.request.SessionRequest;

/**
 * Answer to an apply-for-mic request: on the main thread the callback gets Success or the parsed error
 * code, with the seat applied for. A failed apply lets the next one through again (joined back to false).
 */
public class ApplyMicResultCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final ResultCallback callback;
    public final int micIndex;

    public ApplyMicResultCallback(BeamViewMode viewMode, ResultCallback callback, int micIndex) {
        this.viewMode = viewMode;
        this.callback = callback;
        this.micIndex = micIndex;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && payload instanceof SessionRequest.Result) {
                    callback.onResult(BeamResponseCode.Success, micIndex);
                } else {
                    viewMode.joined = false;
                    callback.onResult(BeamResponseCode.parse(payload), micIndex);
                }
            }
        });
    }
}
