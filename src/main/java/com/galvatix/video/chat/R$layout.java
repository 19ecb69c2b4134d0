package com.galvatix.video.chat;

/**
 * Holds no fields; final and private construction keep it instance-free.
 */
public final class R$layout {
    private R$layout() {
    } // this is to prevent this class being instantiated
}
