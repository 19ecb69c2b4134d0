package com.lorvavan.audio.room.max.presenter.guide.giftclick;

/**
 * The stage of the gift guide that a guide-state request updates.
 */
public enum GiftGuideStage {
    GiftClickGuide(1),
    GiftUserGiftSend(2);

    public final int stage;

    GiftGuideStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }
}
