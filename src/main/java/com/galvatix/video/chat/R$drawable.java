package com.galvatix.video.chat;

/**
 * Empty final class whose sole constructor is private, so no instances.
 */
public final class R$drawable {
    private R$drawable() {
    } // this is to prevent this class being instantiated
}
