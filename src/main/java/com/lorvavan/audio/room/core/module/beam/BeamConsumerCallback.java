/*
 * Turns an event result into a BeamResponseCode for an optional Consumer. The raw code and payload
 * are logged on whatever thread calls onEvent, and the result is then delivered on the main thread
 * through the view model's handler.
 */
package com.lorvavan.audio.room.core.module.beam;

import androidx.core.util.Consumer;

import codec.StringDecoder;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import app.logging3.TagLogger;
import app.util5.EventCallback;
import codec.DecoderHolder;

public class BeamConsumerCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final Consumer callback;

    public BeamConsumerCallback(BeamViewMode viewMode, Consumer callback) {
        this.viewMode = viewMode;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        StringDecoder decoder = DecoderHolder.decoder;
        TagLogger.logInfoWithFlag(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + code + decoder.decode(new byte[]{}, new byte[]{}) + payload, true);
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A code of 1 maps to Success whatever the payload holds. Any other code lets
                // BeamResponseCode.parse derive the value from the payload. When callback is null
                // the result is dropped without notice.
                if (code == 1) {
                    if (callback != null) {
                        callback.accept(BeamResponseCode.Success);
                    }
                } else if (callback != null) {
                    callback.accept(BeamResponseCode.parse(payload));
                }
            }
        });
    }
}
