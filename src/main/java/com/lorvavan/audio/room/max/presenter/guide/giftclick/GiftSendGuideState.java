package com.lorvavan.audio.room.max.presenter.guide.giftclick;

/**
 * Progress of the gift-sending guide, as stored and sent to the server.
 */
public enum GiftSendGuideState {
    NO_FINISH_STATE(0),
    ING_STATE(1),
    FINISH_STATE(2);

    public final int state;

    GiftSendGuideState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
