/*
 * Relays gift panel events from another GiftPanelController to this controller's own observers.
 * panelListener forwards each of its five callbacks, with unchanged arguments, to the matching
 * notify method. As a lifecycle observer, the proxy removes that listener from panelSource on
 * destroy, so a source that outlives the owner stops calling into it.
 */
package com.lorvavan.audio.room.max.presenter.gift.observable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.gift.GiftPanelController;
import app.gift.GiftPanelListener;
import app.whisper.model2.WhisperPayload;

public class GiftPanelObservableProxy extends GiftPanelController implements LifecycleObserver {
    public GiftPanelController panelSource;
    public GiftPanelListener panelListener = new GiftPanelListener() {
        @Override
        public void onBagGiftSendSuccess(ExtendedItemInfo item, int number) {
            notifyBagGiftSendSuccess(item, number);
        }

        @Override
        public void onCoinGiftSendSuccess(ItemInfo item, long gold) {
            notifyCoinGiftSendSuccess(item, gold);
        }

        @Override
        public void onGiftPanelDataUpdate() {
            notifyGiftPanelDataUpdate();
        }

        @Override
        public void onGiftPanelHide() {
           notifyGiftPanelHide();
        }

        @Override
        public void onGiftPanelShow(SendGiftModel model, WhisperPayload jacksonModel2, GiftPanelSource source) {
           notifyGiftPanelShow(model, jacksonModel2, source);
        }
    };


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // panelSource may be unset, and then there is nothing to detach.
        if (panelSource != null) {
            panelSource.removeListener(panelListener);
        }
    }
}
