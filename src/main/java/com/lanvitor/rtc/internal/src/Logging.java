package com.lanvitor.rtc.internal.src;

import android.util.Log;

/**
 * The RTC layer's log: messages at or above the enabled severity go to the Android log. Nothing is
 * written until enableLogToDebugOutput names a severity other than LS_NONE.
 */
public class Logging {

    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    public static volatile Severity loggableSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        loggableSeverity = severity == null ? Severity.LS_NONE : severity;
    }

    public static void log(Severity severity, String tag, String message) {
        if (severity == null || loggableSeverity == Severity.LS_NONE
                || severity.ordinal() < loggableSeverity.ordinal()) {
            return;
        }
        String text = message == null ? "" : message;
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, text);
                break;
            case LS_WARNING:
                Log.w(tag, text);
                break;
            case LS_INFO:
                Log.i(tag, text);
                break;
            default:
                Log.d(tag, text);
                break;
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        log(Severity.LS_ERROR, tag, message + ": " + e);
    }
}
