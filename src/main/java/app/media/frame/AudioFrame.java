/*
 * An audio-typed Frame with a public index field; both constructors hand Frame a null buffer, and
 * the five-argument one forwards only its timestamp.
 */
package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class AudioFrame extends Frame {

    public int index;

    public AudioFrame() {
        super(null, 0, Frame.StreamType.AUDIO);
    }

    public AudioFrame(byte[] buffer, int offset, int length, int index, long timestamp) {
        super(null, timestamp, Frame.StreamType.AUDIO);
    }
}
