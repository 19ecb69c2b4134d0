package com.galvatix.video.chat;

/**
 * Empty holder; private constructor and final block instances and subclasses.
 */
public final class R$raw {
    private R$raw() {
    } // this is to prevent this class being instantiated
}
