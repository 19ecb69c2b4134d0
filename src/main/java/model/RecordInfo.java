package model;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.text.ConvertHelper;

/**
 * Builds a display string from count, title and subtitle, placing text returned by the shared
 * DecoderHolder decoder between them.
 */
public class RecordInfo {
    public int count;
    public String title;
    public String subtitle;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringDecoder decoder = DecoderHolder.instance;
        sb.append(decoder.decode(new byte[0], new byte[0])).append(count)
                .append(decoder.decode(new byte[0], new byte[0])).append(title).append('\'')
                .append(decoder.decode(new byte[0], new byte[0]));
        // The builder, the subtitle and a closing '}' are handed to
        // ConvertHelper.appendStringChar, and its return value is the result.
        return ConvertHelper.appendStringChar(sb, subtitle, '}');
    }
}
