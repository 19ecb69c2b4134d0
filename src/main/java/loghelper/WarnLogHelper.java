package loghelper;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

/** Ends a stream room log line with the text and writes it as a warning. */
public final class WarnLogHelper {

    private WarnLogHelper() {
    }

    public static void appendAndLogWarn(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.w(builder.toString());
    }
}
