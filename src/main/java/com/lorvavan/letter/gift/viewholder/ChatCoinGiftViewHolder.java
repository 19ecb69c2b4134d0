/*
 * A gift cell for coin-priced items: it runs the shared binding, then hides the extra text, shows
 * the coin icon and writes the item's index string as the value.
 */
package com.lorvavan.letter.gift.viewholder;

import android.os.Handler;
import android.view.View;

import app.model6.ItemInfo;

import com.lorvavan.letter.gift.ChatGiftTabFragment;
import com.lorvavan.live.R;

public class ChatCoinGiftViewHolder extends BaseChatGiftUIViewHolder {
    public ChatCoinGiftViewHolder(View itemView, Handler handler) {
        super(itemView, handler);
    }

    @Override
    public void bind(ChatGiftTabFragment.GiftTabItem giftTabItem, int position) {
        // The shared binding runs first; the lines after it only touch views that the base bind
        // leaves alone.
        super.bind(giftTabItem, position);
        ItemInfo itemInfo = (ItemInfo) giftTabItem.data;
        extraText.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.pulpfree_letter_gift_coin);
        valueText.setText(itemInfo.getIndexString());
    }
}
