package app.gift;

import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;

import app.listener.registry.ListenerRegistry;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.whisper.model2.WhisperPayload;

/**
 * The gift panel's observable: hands the panel's events (shown, hidden, data loaded, a coin or bag
 * gift sent) to its GiftPanelListeners. The short names are the ones the panel calls; each is the
 * same event as the matching notify method.
 */
public class GiftPanelController extends ListenerRegistry<GiftPanelListener> {

    /** Copy of the listeners, so a listener may unregister itself while being called. */
    private GiftPanelListener[] targets() {
        synchronized (listeners) {
            return listeners.toArray(new GiftPanelListener[0]);
        }
    }

    public void addListener(GiftPanelListener listener) {
        register(listener);
    }

    public void removeListener(GiftPanelListener listener) {
        unregister(listener);
    }

    public void notifyGiftPanelDataUpdate() {
        for (GiftPanelListener listener : targets()) {
            listener.onGiftPanelDataUpdate();
        }
    }

    public void notifyGiftPanelShow(SendGiftModel model, WhisperPayload extra, GiftPanelSource source) {
        for (GiftPanelListener listener : targets()) {
            listener.onGiftPanelShow(model, extra, source);
        }
    }

    public void notifyGiftPanelHide() {
        for (GiftPanelListener listener : targets()) {
            listener.onGiftPanelHide();
        }
    }

    public void notifyCoinGiftSendSuccess(ItemInfo item, long balance) {
        for (GiftPanelListener listener : targets()) {
            listener.onCoinGiftSendSuccess(item, balance);
        }
    }

    public void notifyBagGiftSendSuccess(ExtendedItemInfo item, int count) {
        for (GiftPanelListener listener : targets()) {
            listener.onBagGiftSendSuccess(item, count);
        }
    }

    /** The panel was shown with this send model, extra payload and source. */
    public void onShow(SendGiftModel model, WhisperPayload extra, GiftPanelSource source) {
        notifyGiftPanelShow(model, extra, source);
    }

    /** The panel's gift tabs were (re)loaded. */
    public void reset() {
        notifyGiftPanelDataUpdate();
    }

    /** The panel went away. */
    public void release() {
        notifyGiftPanelHide();
    }

    public void dispatchCoinGiftSent(ItemInfo item, long balance) {
        notifyCoinGiftSendSuccess(item, balance);
    }

    public void dispatchBagGiftSent(ExtendedItemInfo item, int count) {
        notifyBagGiftSendSuccess(item, count);
    }
}
