package com.lorvavan.audio.room.core.module.beam;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import callback.ResultCallback;
import app.util5.EventCallback;
import app.network.request.InviteMicRequest;

public class BeamRequestCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final ResultCallback callback;

    public BeamRequestCallback(BeamViewMode viewMode, ResultCallback callback) {
        this.viewMode = viewMode;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Anything other than a code of 1 with a ResultInfo payload reports the parsed
                // payload with a null second argument. callback is called without a null check on
                // both paths, so it must be set.
                if (code == 1 && payload instanceof InviteMicRequest.ResultInfo) {
                    InviteMicRequest.ResultInfo result = (InviteMicRequest.ResultInfo) payload;
                    callback.onResult(BeamResponseCode.Success, result.code);
                    viewMode.serverTime = result.timestamp;
                } else {
                    callback.onResult(BeamResponseCode.parse(payload), (Integer) null);
                }
            }
        });
    }
}
