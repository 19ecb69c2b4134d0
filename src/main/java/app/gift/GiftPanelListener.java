/*
 * Callback contract for a gift panel: implementers are told when its data refreshes, when it opens
 * with a send model, an extra payload and a source, when it closes, and after a coin or bag gift
 * is sent.
 */
package app.gift;

import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.whisper.model2.WhisperPayload;

public interface GiftPanelListener {

    void onGiftPanelDataUpdate();

    void onGiftPanelShow(SendGiftModel sendGiftModel, WhisperPayload extra, GiftPanelSource listener);

    void onGiftPanelHide();

    void onCoinGiftSendSuccess(ItemInfo itemInfo, long balance);

    void onBagGiftSendSuccess(ExtendedItemInfo extendedItemInfo, int count);
}
