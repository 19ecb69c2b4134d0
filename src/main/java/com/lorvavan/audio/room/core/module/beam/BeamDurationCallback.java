package com.lorvavan.audio.room.core.module.beam;

import codec.StringDecoder;
import app.logging3.TagLogger;
import app.util5.EventCallback;
import app.network.request.OffsetRequest;
import codec.DecoderHolder;

public class BeamDurationCallback implements EventCallback {
    public final BeamViewMode viewMode;

    public BeamDurationCallback(BeamViewMode viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StringDecoder decoder = DecoderHolder.decoder;
                TagLogger.logInfoWithFlag(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + code, true);
                // Only a code of 1 with an OffsetPayload updates duration. Any other code or
                // payload type keeps the previous value, and no failure is reported to anyone.
                if (code == 1 && payload instanceof OffsetRequest.OffsetPayload) {
                    OffsetRequest.OffsetPayload info = (OffsetRequest.OffsetPayload) payload;
                    viewMode.duration = info.offset;
                    TagLogger.logInfoWithFlag(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + viewMode.duration, true);
                }
            }
        });
    }
}
