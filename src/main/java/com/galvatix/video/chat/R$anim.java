package com.galvatix.video.chat;

/**
 * Final with no members and a private constructor, so it is never subclassed.
 */
public final class R$anim {
    private R$anim() {
    } // this is to prevent this class being instantiated
}
