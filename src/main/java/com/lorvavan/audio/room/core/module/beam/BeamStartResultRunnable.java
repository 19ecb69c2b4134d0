package com.lorvavan.audio.room.core.module.beam;

import codec.StringDecoder;
import app.logging4.FileLogger;
import app.network.request.ConfigRequest;
import codec.DecoderHolder;

public class BeamStartResultRunnable implements Runnable {
    public final BeamStartCallbackAdapter adapter;
    public final int code;
    public final Object result;

    public BeamStartResultRunnable(BeamStartCallbackAdapter adapter, int code, Object result) {
        this.adapter = adapter;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + this.code + decoder.decode(new byte[]{}, new byte[]{}) + this.result, true);
        if (this.code == 1 && this.result instanceof ConfigRequest.Detail) {
            FileLogger.logInfo(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), true);
            if (this.adapter.callback != null) {
                this.adapter.callback.onResult(true, this.adapter.requestCode);
            }
        } else if (this.adapter.callback != null) {
            this.adapter.callback.onResult(false, -1);
        }
        // requesting is cleared last on every path so requestBeam accepts a new call. Without this
        // step every later requestBeam would return early.
        this.adapter.viewMode.requesting = false;
    }
}
