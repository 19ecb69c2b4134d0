package com.lorvavan.audio.room.core.keep;

/** The outcome of keeping the user in a room. */
public enum KeepResult {
    Success,
    Fail
}
