package gift2;

import com.lorvavan.live.R;

/**
 * The kinds of cells in a gift panel tab: a bag gift or a coin gift, each with its cell layout.
 */
public enum GiftViewType {
    COIN(R.layout.gift_panel_item),
    BAG(R.layout.gift_panel_item);

    public final int layoutRes;

    GiftViewType(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
