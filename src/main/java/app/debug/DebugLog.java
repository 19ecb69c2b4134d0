/*
 * Builds debug log lines from an event name and its arguments, shows each line as a short toast
 * and appends it, with the caller's stack trace, to a file log. The event name is first replaced
 * by any non-empty entry in TextOverrides.overrides. Separators, the file prefix and the log tag
 * are all produced by XORing byte arrays with short keys. logEvent and logError build lines of the
 * same shape and differ in their separator bytes, their trailing resource string and how they
 * treat a null args array.
 */
package app.debug;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.log.FileLogger;
import app.resource.ResourceHelper;

public class DebugLog {

    public long lastTime;

    public static DebugLog instance;

    /**
     * Line layout is: name, separator, each non-empty argument followed by its own separator, the
     * current time in milliseconds, a separator, then the R.string.biy resource text. Empty or
     * null arguments are skipped entirely, separator included.
     */
    public static void logEvent(String name, String... args) {
        StringBuilder logEvent = new StringBuilder();
        String trackName = TextOverrides.overrides.get(name);
        // A missing key and an override mapped to an empty string both fall back to the raw name.
        if (TextUtils.isEmpty(trackName)) {
            trackName = name;
        }
        logEvent.append(trackName);
        byte[] nameSeparator = {-80};
        byte[] nameKey = {-118, -101};
        int pos = 0;
        int keyPos = 0;
        // The array holds one byte, so the loop runs once and only the first key byte is applied.
        while (pos < 1) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            nameSeparator[pos] ^= nameKey[keyPos];
            pos++;
            keyPos++;
        }
        logEvent.append(new String(nameSeparator, StandardCharsets.UTF_8));
        // A null args array, as when a caller passes null explicitly, adds no arguments.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                if (!TextUtils.isEmpty(arg)) {
                    logEvent.append(arg);
                    byte[] argSeparator = {-14};
                    byte[] argKey = {-56, 45};
                    int argPos = 0;
                    int argKeyPos = 0;
                    while (argPos < 1) {
                        if (argKeyPos >= 2) {
                            argKeyPos = 0;
                        }
                        argSeparator[argPos] ^= argKey[argKeyPos];
                        argPos++;
                        argKeyPos++;
                    }
                    logEvent.append(new String(argSeparator, StandardCharsets.UTF_8));
                }
            }
        }
        logEvent.append(System.currentTimeMillis());
        byte[] timeSeparator = {-128};
        byte[] timeKey = {-70, -53};
        pos = 0;
        keyPos = 0;
        while (pos < 1) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            timeSeparator[pos] ^= timeKey[keyPos];
            pos++;
            keyPos++;
        }
        String text = logEvent.append(new String(timeSeparator, StandardCharsets.UTF_8))
                .append(ResourceHelper.getInstance().getString(R.string.biy)).toString();
        // Shows the toast through the application context, so no activity is needed.
        ToastUtils.showToastText(AppGlobals.application, text, Toast.LENGTH_SHORT);
        byte[] prefix = {};
        byte[] prefixKey = {-12, -18};
        pos = 0;
        keyPos = 0;
        while (pos < prefix.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
            pos++;
            keyPos++;
        }
        // new Throwable() is never thrown; its stack trace records the call path that reached this
        // method and is appended after the text.
        FileLogger.logTagged(logTag, new String(prefix, StandardCharsets.UTF_8) + text + ""
                + Log.getStackTraceString(new Throwable()));
    }

    /**
     * Passes straight to android.util.Log.d, with no toast and no file log entry.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Same layout as logEvent, but ending with the R.string.akp resource text. Here args is
     * iterated without a null check, so it must not be null.
     */
    public static void logError(String name, String... args) {
        StringBuilder logEvent = new StringBuilder();
        String trackName = TextOverrides.overrides.get(name);
        if (TextUtils.isEmpty(trackName)) {
            trackName = name;
        }
        logEvent.append(trackName);
        byte[] nameSeparator = {9};
        byte[] nameKey = {51, -8};
        int pos = 0;
        int keyPos = 0;
        while (pos < 1) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            nameSeparator[pos] ^= nameKey[keyPos];
            pos++;
            keyPos++;
        }
        logEvent.append(new String(nameSeparator, StandardCharsets.UTF_8));
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!TextUtils.isEmpty(arg)) {
                logEvent.append(arg);
                byte[] argSeparator = {34};
                byte[] argKey = {24, -19};
                int argPos = 0;
                int argKeyPos = 0;
                while (argPos < 1) {
                    if (argKeyPos >= 2) {
                        argKeyPos = 0;
                    }
                    argSeparator[argPos] ^= argKey[argKeyPos];
                    argPos++;
                    argKeyPos++;
                }
                logEvent.append(new String(argSeparator, StandardCharsets.UTF_8));
            }
        }
        logEvent.append(System.currentTimeMillis());
        byte[] timeSeparator = {-41};
        byte[] timeKey = {-19, 113};
        pos = 0;
        keyPos = 0;
        while (pos < 1) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            timeSeparator[pos] ^= timeKey[keyPos];
            pos++;
            keyPos++;
        }
        String text = logEvent.append(new String(timeSeparator, StandardCharsets.UTF_8))
                .append(ResourceHelper.getInstance().getString(R.string.akp)).toString();
        ToastUtils.showToastText(AppGlobals.application, text, Toast.LENGTH_SHORT);
        byte[] prefix = {};
        byte[] prefixKey = {88, 7};
        pos = 0;
        keyPos = 0;
        while (pos < prefix.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logTagged(logTag, new String(prefix, StandardCharsets.UTF_8) + text + ""
                + Log.getStackTraceString(new Throwable()));
    }

    /**
     * Assigned in the static initializer below, which runs when the class is initialized, before
     * either logging method reads it.
     */
    public static final String logTag;

    static {
        // Two bytes are XORed position by position with a two-byte key, so the key index never
        // wraps.
        byte[] bytes = {118, 65};
        byte[] key = {44, 0};
        int pos = 0;
        int keyPos = 0;
        while (pos < bytes.length) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            bytes[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
    }
}
