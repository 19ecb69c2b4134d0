/*
 * Maps a request's outcome to a BeamResponseCode and delivers it to a consumer on the view mode's
 * mainHandler. Type 1 becomes Success, and any other type is turned into a code by
 * BeamResponseCode.parse on the event data.
 */
package com.lorvavan.audio.room.core.module.beam;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

public class BeamResponseCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final Consumer<BeamResponseCode> callback;

    public BeamResponseCallback(BeamViewMode viewMode, Consumer<BeamResponseCode> callback) {
        this.viewMode = viewMode;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // type 1 means the request succeeded
                if (type == 1) {
                    // There is no null check on this consumer, so it must be non-null.
                    callback.accept(BeamResponseCode.Success);
                } else {
                    callback.accept(BeamResponseCode.parse(data));
                }
            }
        });
    }
}
