package com.lanvitor.rtc.internal.base;

/**
 * A stage of the frame pipeline, and the names its quality-of-service counters are kept under.
 */
public interface Processor {

    interface QosStats {
        enum Endpoint {
            INPUT, OUTPUT
        }

        enum Action {
            KEEP, DROP
        }

        enum Unit {
            FRAME, BYTE
        }
    }
}
