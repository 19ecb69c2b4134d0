package com.lorvavan.audio.room.core.module.beam;

import callback.ResultCallback;
import app.util5.EventCallback;

public class BeamStartCallbackAdapter implements EventCallback {
    public final BeamViewMode viewMode;
    public final ResultCallback callback;
    public final int requestCode;

    public BeamStartCallbackAdapter(BeamViewMode viewMode, ResultCallback callback, int endIndex) {
        this.viewMode = viewMode;
        this.callback = callback;
        this.requestCode = endIndex;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new BeamStartResultRunnable(this, code, payload));
    }
}
