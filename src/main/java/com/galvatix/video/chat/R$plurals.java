package com.galvatix.video.chat;

/**
 * Final with no members; construction is limited to this class.
 */
public final class R$plurals {
    private R$plurals() {
    } // this is to prevent this class being instantiated
}
