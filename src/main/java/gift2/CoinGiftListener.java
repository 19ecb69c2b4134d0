/*
 * Gift panel listener that reacts only to a successful coin gift send, passing that send's cost to
 * the shared session manager as its update time. Every other panel event and the constructor's
 * presenter argument are ignored. GiftPanelPresenter adds one to its controller in onViewCreated.
 */
package gift2;

import app.gift.GiftPanelListener;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.session4.SessionManager;
import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

public class CoinGiftListener implements GiftPanelListener {
    public CoinGiftListener(GiftPanelPresenter giftPanelPresenter) {
    }

    @Override
    public void onGiftPanelShow(SendGiftModel giftModel, WhisperPayload argData, GiftPanelSource source) {
    }

    @Override
    public void onCoinGiftSendSuccess(ItemInfo coinGift, long cost) {
        SessionManager.instance.setUpdateTime(cost);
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
