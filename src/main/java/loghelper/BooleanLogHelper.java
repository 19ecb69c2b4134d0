package loghelper;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import codec.StringDecoder;

/** Builds the stream room's log lines: a decoded label, then a flag. */
public final class BooleanLogHelper {

    private BooleanLogHelper() {
    }

    public static void appendBoolean(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, boolean value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }

    public static void appendAndLogError(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        LMLiveLog.e(builder.toString());
    }
}
