/*
 * Gift panel listener that refreshes the fragment's gift button whenever the panel reports it was
 * shown. The other four panel events are ignored.
 */
package gift2;

import app.gift.GiftPanelListener;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

public class GiftPanelShowListener implements GiftPanelListener {
    public final GiftPanelFragment fragment;

    public GiftPanelShowListener(GiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftPanelShow(SendGiftModel giftModel, WhisperPayload argData, GiftPanelSource source) {
        GiftPanelFragment fragment = this.fragment;
        int index = GiftPanelFragment.DEFAULT_INDEX;
        // The show event's model, payload and source are not passed on; only the fragment's button
        // refresh runs.
        fragment.refreshGiftButton();
    }

    @Override
    public void onCoinGiftSendSuccess(ItemInfo coinGift, long cost) {
    }

    @Override
    public void onBagGiftSendSuccess(ExtendedItemInfo giftSource, int sentCount) {
    }

    @Override
    public void onGiftPanelDataUpdate() {
    }

    @Override
    public void onGiftPanelHide() {
    }

}
