package com.galvatix.video.chat;

/**
 * Declares nothing; being final and privately constructed, it adds no instances.
 */
public final class R$animator {
    private R$animator() {
    } // this is to prevent this class being instantiated
}
