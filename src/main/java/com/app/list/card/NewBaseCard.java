package com.app.list.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.list.NewPageStoreDataMgr$NewPageType;

import card.CardItem;

/**
 * A card of a card list: it binds its item into the holder the adapter made for the card's type.
 */
public abstract class NewBaseCard<T> {

    /** The kinds of cards: a user, a recommendation, and the list's last (empty or end) card. */
    public enum CardType {
        CARD_COMMON, CARD_RECOMMEND, CARD_LAST
    }

    public abstract void bind(RecyclerView.ViewHolder holder, CardItem<T> item, Context context,
            NewPageStoreDataMgr$NewPageType pageType, int position);
}
