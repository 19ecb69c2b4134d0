package logtext;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import codec.StringDecoder;

/** Builds the player's log lines: a decoded label, then a flag; appendAndLog writes the line. */
public final class FlagLogger {

    private FlagLogger() {
    }

    public static void appendDecoded(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, boolean value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }

    public static void appendAndLog(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        LMLiveLog.i(builder.toString());
    }
}
