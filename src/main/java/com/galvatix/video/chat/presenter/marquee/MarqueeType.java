package com.galvatix.video.chat.presenter.marquee;

/** The look of a room marquee, as the marquee message's type code. */
public enum MarqueeType {
    TYPE_1(1),
    TYPE_2(2),
    TYPE_3(3),
    TYPE_4(4),
    TYPE_5(5);

    private final int value;

    MarqueeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
