package com.galvatix.video.chat;

/**
 * Memberless and final, with construction limited to the class itself.
 */
public final class R$interpolator {
    private R$interpolator() {
    } // this is to prevent this class being instantiated
}
