package com.galvatix.video.chat;

/**
 * Declares no members; final plus private constructor rule out subclasses.
 */
public final class R$font {
    private R$font() {
    } // this is to prevent this class being instantiated
}
