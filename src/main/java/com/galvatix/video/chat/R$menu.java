package com.galvatix.video.chat;

/**
 * Empty final class; its private constructor is the only one declared.
 */
public final class R$menu {
    private R$menu() {
    } // this is to prevent this class being instantiated
}
