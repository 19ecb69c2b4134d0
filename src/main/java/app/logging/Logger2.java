package app.logging;

import app.log.FileLogger;
import app.text.CommonHelper;
import util.AppUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class Logger2 {

    public static final int LEVEL_NONE = 0;

    static {
        decode(new byte[]{}, new byte[]{-55, -89});
    }

    /** Writes a message to the FileLogger file when append is set. */
    public static void log(String tag, String message, boolean append) {
        if (AppUtils.enabled) {
            formatTag(tag);
        }

        if (append) {
            FileLogger.logTaggedAlt(tag, message);
        }
    }

    /** Writes an exception's stack trace to the FileLogger file when append is set. */
    public static void log(String tag, Exception e, boolean append) {
        final String str = Log.getStackTraceString(e);

        if (AppUtils.enabled) {
            formatTag(tag);
        }

        if (append) {
            FileLogger.logTaggedAlt(tag, str);
        }
    }

    public static String formatTag(String tag) {
        StringBuilder sb = new StringBuilder();
        return CommonHelper.appendTwoStrings(sb, decode(new byte[]{}, new byte[]{-15, -2}), tag);
    }

    // XORs data with a repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
