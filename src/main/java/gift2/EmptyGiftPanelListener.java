/*
 * Gift panel listener whose constructor and every callback do nothing, so it can fill any place
 * that needs a listener without reacting. GiftPanelPresenter adds one to each new panel fragment's
 * observable proxy right after showing the dialog.
 */
package gift2;

import app.gift.GiftPanelListener;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

public class EmptyGiftPanelListener implements GiftPanelListener {

    public EmptyGiftPanelListener(GiftPanelFragment observableProxy) {
    }

    @Override
    public void onGiftPanelShow(SendGiftModel giftModel, WhisperPayload argData, GiftPanelSource source) {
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
