package com.lorvavan.letter.util;

/**
 * Where a letter chat was opened from (the chat page's from type). A person card opens it with 6
 * (ProfileCardFragment.openChatPage); the chat shows no voice input then.
 */
public enum LetterFormType {
    FROM_PERSON_CARD(6);

    private final int value;

    LetterFormType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
