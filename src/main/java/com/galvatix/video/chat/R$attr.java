package com.galvatix.video.chat;

/**
 * A final empty holder; outside code can neither extend nor construct it.
 */
public final class R$attr {
    private R$attr() {
    } // this is to prevent this class being instantiated
}
