package logkit;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

/** Ends a video log line with the text and writes it as a warning. */
public final class WarnLog {

    private WarnLog() {
    }

    public static void log(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.w(builder.toString());
    }
}
