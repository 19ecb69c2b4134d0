package com.galvatix.video.chat;

/**
 * Holds no values here; final stops subclasses from adding any.
 */
public final class R$dimen {
    private R$dimen() {
    } // this is to prevent this class being instantiated
}
