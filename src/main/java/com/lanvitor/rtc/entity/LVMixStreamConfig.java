/*
 * Describes a mixed output stream in public mutable fields: output size, fps and bitrate, push
 * URLs, input streams, and background color or image. There is no validation, and no defaults
 * beyond Java's zero and null.
 */
package com.lanvitor.rtc.entity;

import util.StringHelper;

import java.util.List;

import codec.DecoderHolder;
import codec.StringDecoder;

public class LVMixStreamConfig {
    public int height;
    public List<LVMixStreamInput> inputStreamList;
    public String outputBackgroundColor;
    public String outputBackgroundImage;
    public int outputBitrate;
    public int outputFps;
    public List<String> pushUrls;
    public int width;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        String prefix = decoder.decode(new byte[0], new byte[0]);
        sb.append(prefix);
        sb.append(this.outputFps);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.outputBitrate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.width);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.height);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.pushUrls);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.inputStreamList);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.outputBackgroundColor);
        sb.append('\'');
        sb.append(decoder.decode(new byte[0], new byte[0]));
        return StringHelper.finish(sb, this.outputBackgroundImage, '\'', '}');
    }
}
