package com.galvatix.video.chat;

/**
 * Final empty class; no outside code can construct or extend it.
 */
public final class R$integer {
    private R$integer() {
    } // this is to prevent this class being instantiated
}
