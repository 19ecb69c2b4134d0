package com.galvatix.video.chat;

/**
 * No fields here; final and private construction keep it unused as an object.
 */
public final class R$string {
    private R$string() {
    } // this is to prevent this class being instantiated
}
