package com.galvatix.video.chat.presenter.marquee;

/** Where a room marquee comes from, as the marquee message's source code. */
public enum MarqueeSource {
    SENT_GIFT(1),
    TURNTABLE(2),
    TASK_BOX(3);

    private final int value;

    MarqueeSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
