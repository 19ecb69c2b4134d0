package report;

import app.log.FileLogger;

/** Writes the recharge screen's page and purchase steps to the app's file log. */
public final class RechargeReporter {

    private RechargeReporter() {
    }

    public static void reportPage(int step, boolean halfScreen) {
        FileLogger.logTagged("RechargeReporter", "page step=" + step + " half=" + halfScreen);
    }

    public static void reportPurchase(int step, int source, int type, int result, int count, boolean halfScreen) {
        FileLogger.logTagged("RechargeReporter", "purchase step=" + step + " source=" + source + " type=" + type
                + " result=" + result + " count=" + count + " half=" + halfScreen);
    }

    public static void reportResult(int code, int index, long amount) {
        FileLogger.logTagged("RechargeReporter", "result code=" + code + " index=" + index + " amount=" + amount);
    }

    public static void reportChannel(int channel) {
        FileLogger.logTagged("RechargeReporter", "paid channel=" + channel);
    }
}
