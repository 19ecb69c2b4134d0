package com.galvatix.video.chat.whisper.presenter;

/** Contracts of the whisper screens. */
public final class WhisperContracts {

    /** Where a whisper source was picked from; no caller names a constant. */
    public enum SOURCE {
    }
}
