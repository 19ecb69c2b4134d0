package com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift;

import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftPresenter;

import gift.ChatGiftObservable;

/**
 * The gift panel's send part: it takes the clicked gift and sends the selected one.
 */
public abstract class IGiftPanelSendGiftManager extends IGiftPresenter {

    public abstract void clickGift(ChatGiftObservable.GiftBase clickGift, int clickTabId, boolean comboSendGiftEnable);

    public abstract void sendGoldGift();
}
