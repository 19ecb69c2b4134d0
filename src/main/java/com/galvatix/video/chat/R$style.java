package com.galvatix.video.chat;

/**
 * Memberless final class whose only constructor is private to itself.
 */
public final class R$style {
    private R$style() {
    } // this is to prevent this class being instantiated
}
