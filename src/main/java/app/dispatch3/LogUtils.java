package app.dispatch3;

import app.log.FileLogger;
import codec.DecoderHolder;

/**
 * Log lines of the chat cache and dispatch code, under one tag.
 */
public class LogUtils {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** The record followed by the extra object, when there is one. */
    public static String buildLogMessage(Object record, Object extra) {
        StringBuilder builder = new StringBuilder(describeRecord(record));
        if (extra != null) {
            builder.append(", ").append(extra);
        }
        return builder.toString();
    }

    public static String describeRecord(Object record) {
        return record == null ? "null" : record.getClass().getSimpleName() + "{" + record + "}";
    }

    public static void logResult(String message, Object record) {
        FileLogger.logTagged(TAG, record == null ? message : message + " " + describeRecord(record));
    }
}
