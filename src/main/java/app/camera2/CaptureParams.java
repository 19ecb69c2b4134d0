/*
 * Immutable capture parameters: camera facing, an fps range and a frame step. The no-argument
 * constructor gives facing -1, fps 15 to 30 and step 1. toString joins the four values with
 * strings returned by the shared decoder.
 */
package app.camera2;

import codec.StringDecoder;
import codec.DecoderHolder;

public final class CaptureParams {
    public final int facing;
    public final int minFps;
    public final int maxFps;
    public final int frameStep;

    public CaptureParams() {
        this.facing = -1;
        this.minFps = 15;
        this.maxFps = 30;
        this.frameStep = 1;
    }

    public CaptureParams(int facing, int minFps, int maxFps, int frameStep) {
        this.facing = facing;
        this.minFps = minFps;
        this.maxFps = maxFps;
        this.frameStep = frameStep;
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        return decoder.decode(new byte[]{}, new byte[]{}) + this.facing + decoder.decode(new byte[]{}, new byte[]{}) + this.minFps + decoder.decode(new byte[]{}, new byte[]{}) + this.maxFps + decoder.decode(new byte[]{}, new byte[]{}) + this.frameStep + decoder.decode(new byte[]{}, new byte[]{});
    }
}
