package com.lorvavan.audio.room.max.presenter.gift.presenter.recharge;

import androidx.lifecycle.LifecycleObserver;

import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftPresenter;

/**
 * The gift panel's coin balance and recharge entry; it follows the panel's lifecycle.
 */
public abstract class IGiftRechargePresenter extends IGiftPresenter implements LifecycleObserver {

    /** Always builds a GiftRechargeUIPresenter; it still needs initialize. */
    public static IGiftRechargePresenter newInstance() {
        return new GiftRechargeUIPresenter();
    }

    /** Shows the current coin balance. */
    public abstract void updateCoin();
}
