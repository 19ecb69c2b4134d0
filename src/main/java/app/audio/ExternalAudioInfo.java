/*
 * Mutable holder for one external audio stream: session id and name, sample rate, channel count,
 * bit depth, frame size, mute and enable flags, and the RTC library's config.
 */
package app.audio;

import com.lanvitor.rtc.entity.LVExternalAudioConfig;

import codec.DecoderHolder;
import codec.StringDecoder;

public class ExternalAudioInfo {

    public String sessionId;
    public String sessionName;
    public int sampleRate;
    public int channels;
    public int bitDepth;
    public int frameSize;
    public boolean muted;
    public boolean enabled;

    public LVExternalAudioConfig config;

    @Override
    public String toString() {
        byte[] encoded = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Each decoded piece is a label placed before a field; both session strings are wrapped in
        // single quotes, a null field or config prints as null, and the text ends with a brace.
        return decoder.decode(encoded, new byte[]{}) + sessionId + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + sessionName + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + muted
                + decoder.decode(new byte[]{}, new byte[]{}) + enabled
                + decoder.decode(new byte[]{}, new byte[]{}) + sampleRate
                + decoder.decode(new byte[]{}, new byte[]{}) + channels
                + decoder.decode(new byte[]{}, new byte[]{}) + bitDepth
                + decoder.decode(new byte[]{}, new byte[]{}) + frameSize
                + decoder.decode(new byte[]{}, new byte[]{}) + config + "}";
    }
}
