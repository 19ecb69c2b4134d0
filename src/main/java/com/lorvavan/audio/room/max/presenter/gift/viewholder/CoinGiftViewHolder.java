/*
 * Binds a coin gift cell. After the shared bind, it hides the count, expiry and countdown views
 * and shows the item's index string as the value.
 */
package com.lorvavan.audio.room.max.presenter.gift.viewholder;

import android.os.Handler;
import android.view.View;

import app.model6.ItemInfo;

import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;

public class CoinGiftViewHolder extends BaseGiftUIViewHolder {
    public CoinGiftViewHolder(View itemView, Handler handler) {
        super(itemView, handler);
    }

    @Override // com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftUIViewHolder, com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder
    public void bind(GiftTabFragment.GiftItem item, int count) {
        super.bind(item, count);
        ItemInfo itemsInfo = (ItemInfo) item.data;
        this.countText.setVisibility(8);
        this.expireText.setVisibility(8);
        this.countdownIcon.setVisibility(8);
        this.countdownText.setVisibility(8);
        // Only the value text is set here. valueText's visibility is not changed, so it keeps
        // whatever state the layout or an earlier change gave it.
        this.valueText.setText(itemsInfo.getIndexString());
    }
}
