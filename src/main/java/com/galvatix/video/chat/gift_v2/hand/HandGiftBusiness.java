/*
 * Listens to an Android lifecycle, a hand-gift stroke editor and the gift panel. Of the gift panel
 * callbacks, only onGiftPanelHide has a body; the show, send-success and data-update callbacks are
 * empty. A static initializer runs once when the class loads. It sets logTag through the shared
 * decoder, turns two XOR-masked byte arrays into a section string and a name string, and passes
 * both to RemoteConfig.getInt. onGiftPanelHide logs under logTag, so it depends on that
 * initializer, which the class loader always runs first.
 */
package com.galvatix.video.chat.gift_v2.hand;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.selrilio.anim.handgift.hand.HandGiftStrokeTracker;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

import codec.DecoderHolder;
import log.Logger2;
import codec.StringDecoder;
import handgift.HandGiftProgress;
import app.config2.RemoteConfig;
import app.whisper.model2.WhisperPayload;
import app.gift.GiftPanelListener;
import app.common.utils.AppUtils;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HandGiftBusiness implements LifecycleObserver, HandGiftStrokeTracker.EditorListener, GiftPanelListener {
    /**
     * Set once by the static initializer and used as the Logger2 tag in onGiftPanelHide.
     */
    public static final String logTag;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        AppUtils.getConfigInt();
        // XOR-decode the masked bytes with a repeating two-byte mask
        byte[] sectionBytes = {};
        byte[] sectionMask = {123, -80};
        int i = 0;
        int j = 0;
        while (i < sectionBytes.length) {
            // j wraps to 0 after reaching the mask length of 2, so bytes 0, 1, 2 and 3 are XORed
            // with mask[0], mask[1], mask[0] and mask[1], and the array is changed in place.
            if (j >= 2) {
                j = 0;
            }
            sectionBytes[i] ^= sectionMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String section = new String(sectionBytes, charset);
        byte[] nameBytes = {};
        // Uses the same in-place two-byte XOR as above, with its own mask, to build the name
        // passed alongside the section.
        byte[] nameMask = {-28, -48};
        int k = 0;
        int m = 0;
        while (k < nameBytes.length) {
            if (m >= 2) {
                m = 0;
            }
            nameBytes[k] ^= nameMask[m];
            k++;
            m++;
        }
        RemoteConfig.getInt(section, new String(nameBytes, charset), 10);
    }

    /**
     * Called by the observed lifecycle when it reaches ON_DESTROY, once this object has been added
     * as its observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        throw null;
    }

    @Override
    public void onGiftPanelShow(SendGiftModel panelData, WhisperPayload whisperPayload, GiftPanelSource source) {
    }

    @Override
    public void onGiftPanelHide() {
        byte[] messageBytes = {};
        byte[] messageMask = {-59, 125};
        int i = 0;
        int j = 0;
        while (i < messageBytes.length) {
            if (j >= 2) {
                j = 0;
            }
            messageBytes[i] ^= messageMask[j];
            i++;
            j++;
        }
        Logger2.logDebug(logTag, new String(messageBytes, StandardCharsets.UTF_8));
        new HandGiftProgress(AppUtils.getConfigInt());
        throw null;
    }

    @Override
    public void onBagGiftSendSuccess(ExtendedItemInfo bagGift, int value) {
    }

    @Override
    public void onCoinGiftSendSuccess(ItemInfo coinGift, long value) {
    }

    @Override
    public void onGiftPanelDataUpdate() {
    }

}
