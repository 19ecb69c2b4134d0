package com.galvatix.money;

import im.logging.GpbLogger;

/** The recharge module's hooks into the rest of the app. */
public final class MoneyModule {

    private MoneyModule() {
    }

    /** The billing log's sink: GpbLogger writes its lines to the IM core's log when this sink is set. */
    public static class ImLogSink implements GpbLogger.LogSink {
    }
}
