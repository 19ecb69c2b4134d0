package logkit;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

/** Ends a video log line with the text and writes it as an error. */
public final class ErrorLog {

    private ErrorLog() {
    }

    public static void log(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.e(builder.toString());
    }
}
