package util;

import app.log.FileLogger;

import codec.StringDecoder;

/**
 * String building helpers of the live room code that end by writing the text to the log file.
 */
public class BuilderHelper {

    /** Appends the text and the suffix, then logs the whole builder's text under the tag. */
    public static void appendAndLog(StringBuilder builder, String text, String suffix, String tag) {
        FileLogger.logTagged(tag, builder.append(text).append(suffix).toString());
    }

    /** Appends the decoded text, then logs the whole builder's text under the tag. */
    public static void decodeAppendAndLog(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, String tag) {
        FileLogger.logTagged(tag, builder.append(decoder.decode(data, key)).toString());
    }

    /** Appends the decoded text and the number. */
    public static StringBuilder decodeAppendInt(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, int value) {
        return builder.append(decoder.decode(data, key)).append(value);
    }
}
