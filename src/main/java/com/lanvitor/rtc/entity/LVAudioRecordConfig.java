/*
 * Holds audio capture settings in public fields that callers change directly. toString prints
 * samplerate, channels and samplesPerCall in that order, each after a decoded string, and
 * CommonHelper appends the last value and the closing brace.
 */
package com.lanvitor.rtc.entity;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.text.CommonHelper;

public class LVAudioRecordConfig {
    public int channels = 1;
    public int samplerate = 4800;
    public int samplesPerCall = 480;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        String prefix = decoder.decode(new byte[0], new byte[0]);
        sb.append(prefix);
        sb.append(this.samplerate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.channels);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        return CommonHelper.appendIntChar(sb, this.samplesPerCall, '}');
    }
}
