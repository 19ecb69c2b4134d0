package com.galvatix.video.chat;

/**
 * No fields are declared, and the private constructor blocks construction elsewhere.
 */
public final class R$bool {
    private R$bool() {
    } // this is to prevent this class being instantiated
}
