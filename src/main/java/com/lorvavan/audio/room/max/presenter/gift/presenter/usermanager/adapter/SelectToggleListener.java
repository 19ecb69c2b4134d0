/*
 * Handles a click on one recipient row. It flips the item's selected flag first, so that the
 * following notifyItemChanged rebinds the row with the new state. After that, if a listener is
 * set, it asks the owning SendGiftUserManager to recompute the overall selection and to announce
 * the change of recipients.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.adapter;

import android.view.View;

import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.SendGiftUserManager;
import com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.SendGiftUserManager.SendGiftUserManagerCallback;

import app.giftpanel.GiftPanelTopItemListener;

public class SelectToggleListener implements View.OnClickListener {
    public final GiftPanelTopAdapter adapter;
    public final WhisperPayload item;
    public final int position;

    public SelectToggleListener(GiftPanelTopAdapter adapter, WhisperPayload item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.item.selected = !this.item.selected;
        this.adapter.notifyItemChanged(this.position);
        GiftPanelTopItemListener listener = this.adapter.listener;
        if (listener != null) {
            // The listener must be a SendGiftUserManagerCallback; any other implementation fails
            // this cast.
            SendGiftUserManagerCallback sendGiftUserManagerCallback = (SendGiftUserManagerCallback) listener;
            sendGiftUserManagerCallback.this$0.updateAllSelectedStatus();
            sendGiftUserManagerCallback.this$0.notifyIReceiveGiftUserChange();
        }
    }
}
