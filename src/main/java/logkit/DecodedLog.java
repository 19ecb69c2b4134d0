package logkit;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import codec.StringDecoder;

/** Ends a video log line with a decoded label and writes it. */
public final class DecodedLog {

    private DecodedLog() {
    }

    public static void log(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        LMLiveLog.i(builder.toString());
    }
}
