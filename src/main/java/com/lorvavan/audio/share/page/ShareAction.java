package com.lorvavan.audio.share.page;

/**
 * What happened to a share, as the share report counts it.
 */
public enum ShareAction {
    Click(1),
    Success(2),
    ChatSend(3);

    public final int value;

    ShareAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
