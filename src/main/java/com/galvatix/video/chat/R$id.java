package com.galvatix.video.chat;

/**
 * Nothing declared inside; the private constructor is its only constructor.
 */
public final class R$id {
    private R$id() {
    } // this is to prevent this class being instantiated
}
