package com.lorvavan.audio.im;

/** The outcome of sending a room chat message through the IM state machine. */
public enum IMStatusSendStatus {
    Success,
    SensitiveWords,
    NotJoinRoom,
    NotConnect
}
