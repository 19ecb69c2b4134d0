package com.galvatix.video.chat;

/**
 * Declares nothing, and no subclass or outside instance is possible.
 */
public final class R$mipmap {
    private R$mipmap() {
    } // this is to prevent this class being instantiated
}
