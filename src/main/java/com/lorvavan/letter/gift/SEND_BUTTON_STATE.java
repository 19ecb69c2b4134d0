package com.lorvavan.letter.gift;

/** How the gift panel's send button shows: hidden, disabled, a single send, or a send with a count picker. */
public enum SEND_BUTTON_STATE {
    GONE,
    DISABLE,
    SINGLE,
    GRADE
}
