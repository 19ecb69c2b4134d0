package gift;

import java.util.Observable;

import app.model6.CameraUtil;
import app.model6.ExtendedItemInfo;
import app.model6.GiftItem;
import app.model6.ItemInfo;

/**
 * What happens in a gift panel, told to the panel's tab fragments (its observers) as GiftEvents:
 * a gift chosen (type 1), the choice cleared (2), a coin gift or a bag gift being sent (3, 4), and
 * one gift to redraw, such as a bag gift whose count changed (5).
 */
public class ChatGiftObservable extends Observable {

    public static final int EVENT_SELECTED = 1;
    public static final int EVENT_CLEARED = 2;
    public static final int EVENT_COIN_SENDING = 3;
    public static final int EVENT_BAG_SENDING = 4;
    public static final int EVENT_REFRESH = 5;

    /** A gift as the panels show it; the defaults suit a gift without grades or combos. */
    public interface GiftBase {
        String getTitle();

        String getImageUrl();

        void setIndex(int index);

        default int getIndex() {
            return 0;
        }

        default int getComboCount() {
            return 1;
        }

        default int getGradeIndex() {
            return 0;
        }

        default void setGradeIndex(int gradeIndex) {
        }

        default void setGrade(GiftItem grade) {
        }

        default void setSelectedItem(GiftItem item) {
        }

        default void setChecked(boolean checked) {
        }

        /** True while the gift is being sent (the panel's send is ignored until its answer). */
        default boolean isAvailable() {
            return isExpanded();
        }

        default boolean isSending() {
            return false;
        }

        /** The id of the grade tag chosen for this gift, 0 with none. */
        int getInfoId();

        void setInfo(CameraUtil tag);

        int getPosition();

        void setPosition(int position);

        boolean isExpanded();

        void setSelected(boolean selected);
    }

    /** One panel event: its type, the gift, and the tab it concerns. */
    public static class GiftEvent {
        public final int type;
        public final GiftBase gift;
        public final int index;

        public GiftEvent(int type, GiftBase gift, int index) {
            this.type = type;
            this.gift = gift;
            this.index = index;
        }
    }

    public void post(int type, GiftBase gift, int index) {
        setChanged();
        notifyObservers(new GiftEvent(type, gift, index));
    }

    public void onGiftClick(GiftBase gift, int tabId, boolean sameGift) {
        post(EVENT_SELECTED, gift, tabId);
    }

    public void onItemSelected(GiftBase gift, int tabId, boolean sameGift) {
        onGiftClick(gift, tabId, sameGift);
    }

    public void clearSelect() {
        post(EVENT_CLEARED, null, -1);
    }

    public void refreshGift(GiftBase gift) {
        post(EVENT_REFRESH, gift, -1);
    }

    public void onItemChanged(GiftBase gift) {
        refreshGift(gift);
    }

    public void onCoinGiftSending(ItemInfo gift) {
        post(EVENT_COIN_SENDING, gift, -1);
    }

    public void onSend(ItemInfo gift) {
        onCoinGiftSending(gift);
    }

    public void onBagGiftSending(ExtendedItemInfo gift) {
        post(EVENT_BAG_SENDING, gift, -1);
    }

    public void onBagGiftCountChanged(ExtendedItemInfo gift, int tabId) {
        post(EVENT_REFRESH, gift, tabId);
    }
}
