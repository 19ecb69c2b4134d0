package decoding;

import event.AnimationEvent;

/**
 * An animation report that also tells whether the hardware decoder was in use.
 */
public class DecodeOptions extends AnimationEvent {
    public final boolean hardware;

    public DecodeOptions(int type, int code, int extra, boolean hardware) {
        super(type, code, extra);
        this.hardware = hardware;
    }
}
