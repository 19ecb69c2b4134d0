/*
 * Static attach, detach and release hooks for an LMVideoProducer; every body is empty.
 */
package com.lorbenix.lmlivecorecomponent.video;

public final class VideoProducerCallbacks {

    public static void attach(LMVideoProducer producer) {
    }

    public static void detach(LMVideoProducer producer) {
    }

    public static void release(LMVideoProducer producer) {
    }
}
