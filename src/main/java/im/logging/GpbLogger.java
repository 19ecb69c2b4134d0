/*
 * Prefixes messages with "GPBLOGGER " and writes them to the IM core log once a sink has been
 * assigned. The sink only gates output and never receives the text, and all three levels take the
 * same path.
 */
package im.logging;

import com.im.imcore.IMCore;
import com.galvatix.money.MoneyModule;

import app.text.CommonHelper;

import java.util.Objects;

public class GpbLogger {

    /**
     * When set, it must be a MoneyModule.ImLogSink, because every log method casts it to that
     * type.
     */
    public static LogSink sink;

    public static void logInfo(String msg) {
        if (sink != null) {
            msg = CommonHelper.concatStrings("GPBLOGGER ", msg);
            Objects.requireNonNull((MoneyModule.ImLogSink) sink);
            IMCore.writeLogContent(true, msg);
        }
    }

    public static void logDebug(String msg) {
        if (sink != null) {
            msg = CommonHelper.concatStrings("GPBLOGGER ", msg);
            Objects.requireNonNull((MoneyModule.ImLogSink) sink);
            IMCore.writeLogContent(true, msg);
        }
    }

    public static void logError(String msg) {
        if (sink != null) {
            msg = CommonHelper.concatStrings("GPBLOGGER ", msg);
            Objects.requireNonNull((MoneyModule.ImLogSink) sink);
            IMCore.writeLogContent(true, msg);
        }
    }

    public interface LogSink {
    }

}
