package chat.gift.ui;

import com.lorvavan.live.R;

/**
 * The row kinds of the letter gift panel's tabs; the adapter takes a row's view type from the
 * ordinal and inflates the kind's layout.
 */
public enum GiftTabType {
    Coin(R.layout.letter_chat_gift_item);

    public final int layoutRes;

    GiftTabType(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
