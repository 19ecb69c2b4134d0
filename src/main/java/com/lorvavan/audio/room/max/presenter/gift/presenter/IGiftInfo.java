/*
 * Declares the context a gift presenter receives: room and session ids, the activity and
 * lifecycle, gift data sources, recharge navigation and callbacks for sent gifts. Because it
 * extends PresenterContext, IGiftPresenter can accept a plain PresenterContext and cast it to this
 * type.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.IReceiveGiftUserManager;

import gift.ChatGiftObservable;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.gift.GiftPanelListener;
import app.modules.ModuleHostDelegate;
import app.room.presenter.PresenterContext;
import app.model7.RoomState;
import app.whisper.model2.IndexedRef;

import java.util.Map;

public interface IGiftInfo extends PresenterContext, ViewModelStoreOwner {
    void refreshGiftPanel();

    void onCoinGiftSent(ItemInfo item, long gold);

    /**
     * GiftRechargeUIPresenter calls this with status 1, gold 100 and a null id.
     */
    void jumpToRecharge(short status, int rechargeGold, String rechargeId);

    Map<String, IndexedRef> getGiftMap();

    Lifecycle getLifecycle();

    RoomState getGiftManager();

    ChatGiftObservable getGiftPanelConfig();

    Activity getActivity();

    String getSessionId();

    LifecycleOwner getLifecycleOwner();

    ModuleHostDelegate getGiftRepository();

    IReceiveGiftUserManager getReceiveGiftUserManager();

    String getRoomId();

    void addGiftPanelListener(GiftPanelListener listener);

    /**
     * Takes the same item type and count as GiftPanelListener.onBagGiftSendSuccess.
     */
    void onBagGiftSent(ExtendedItemInfo itemInfo, int itemCount);

}
