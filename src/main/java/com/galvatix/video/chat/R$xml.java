package com.galvatix.video.chat;

/**
 * Final and empty; its private constructor rules out outside instances.
 */
public final class R$xml {
    private R$xml() {
    } // this is to prevent this class being instantiated
}
