package loghelper;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import java.util.Map;

import codec.StringDecoder;

/** Builds the stream room's log lines: a decoded label, then a value. */
public final class StringLogHelper {

    private StringLogHelper() {
    }

    public static void appendString(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, String value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }

    public static void appendAndLogInfo(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        LMLiveLog.i(builder.toString());
    }

    /** Puts the value, followed by the suffix, into params under the key. */
    public static void putAsString(StringBuilder builder, Object value, String suffix, Map<String, String> params, String key) {
        builder.append(value);
        builder.append(suffix);
        params.put(key, builder.toString());
    }
}
