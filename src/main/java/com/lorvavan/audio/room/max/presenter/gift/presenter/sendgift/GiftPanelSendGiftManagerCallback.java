package com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift;

/**
 * The combo view's link back to its send manager.
 */
public class GiftPanelSendGiftManagerCallback implements SendGiftView.SendGiftCallback {
    public final GiftPanelSendGiftManager manager;

    public GiftPanelSendGiftManagerCallback(GiftPanelSendGiftManager manager) {
        this.manager = manager;
    }
}
