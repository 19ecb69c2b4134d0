package com.lorvavan.audio.room.core.module.beam;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import app.util5.EventCallback;

/**
 * Answer to a mic heartbeat: on the main thread the consumer gets Success or the parsed error code.
 */
public class HeartbeatResultCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final Consumer<BeamResponseCode> callback;

    public HeartbeatResultCallback(BeamViewMode viewMode, Consumer<BeamResponseCode> callback) {
        this.viewMode = viewMode;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.accept(code == 1 ? BeamResponseCode.Success : BeamResponseCode.parse(payload));
                }
            }
        });
    }
}
