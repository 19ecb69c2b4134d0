package com.galvatix.video.chat;

/**
 * Final and memberless; only code inside this class could create one.
 */
public final class R$color {
    private R$color() {
    } // this is to prevent this class being instantiated
}
