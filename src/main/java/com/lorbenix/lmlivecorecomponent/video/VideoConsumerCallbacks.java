/*
 * Static attach, detach and release hooks for an LMVideoConsumer; every body is empty.
 */
package com.lorbenix.lmlivecorecomponent.video;

public final class VideoConsumerCallbacks {

    public static void detach(LMVideoConsumer consume) {
    }

    public static void attach(LMVideoConsumer consume) {
    }

    public static void release(LMVideoConsumer consume) {
    }
}
