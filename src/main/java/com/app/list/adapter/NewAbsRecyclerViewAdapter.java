/*
 * Keeps an adapter's rows as a public list of CardItem entries and manages an optional trailing
 * CARD_LAST row. addLastCard appends that row once, setLastStatus changes its status and refreshes
 * only its position, and clearCards empties the list and refreshes everything. setLastStatus acts
 * only when the last item is already a CARD_LAST card carrying an EmptyHolder.Status, so it has an
 * effect only after addLastCard has run on a non-empty list.
 */
package com.app.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.list.card.NewBaseCard;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

import card.CardItem;

public abstract class NewAbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses and callers read and change this list directly. It is final and created here, so
     * it is never null.
     */
    public final List<CardItem<?>> cards = new ArrayList<>();

    public NewAbsRecyclerViewAdapter() {
        EmptyHolder.Status status = EmptyHolder.Status.NORMAL;
    }

    // 列表末尾追加一个 CARD_LAST 状态卡片（已存在则不追加）
    public void addLastCard() {
        // An empty list gets no CARD_LAST card, so this method cannot turn an empty list into a
        // one-row list.
        if (cards != null && cards.size() > 0) {
            int lastPosition = cards.size() - 1;
            CardItem<?> lastCard = cards.get(lastPosition);
            // Checking the current last item keeps repeated calls from stacking several CARD_LAST
            // cards. For example, calling this twice on a list of 3 cards leaves 4 cards.
            if (lastCard.type != NewBaseCard.CardType.CARD_LAST) {
                CardItem.Builder builder = new CardItem.Builder<>();
                builder.type = NewBaseCard.CardType.CARD_LAST;
                builder.status = EmptyHolder.Status.NORMAL;
                CardItem cardItem = new CardItem(builder);
                cards.add(cardItem);
            }
        }
    }

    public void clearCards() {
        // Notifies only when there was something to remove, so calling it on an empty list
        // triggers no refresh.
        if (cards != null && cards.size() > 0) {
            cards.clear();
            notifyDataSetChanged();
        }
    }

    // 更新末尾 CARD_LAST 卡片的状态，状态变化时刷新该项
    public void setLastStatus(@NonNull EmptyHolder.Status status) {
        if (cards == null || cards.size() == 0) {
            return;
        }
        int lastPosition = cards.size() - 1;
        final CardItem emptyCardItem = cards.get(lastPosition);
        // The status is read as an Object so that the instanceof test below also rejects a null
        // status. A CARD_LAST card without a status is therefore never updated.
        Object bizData = emptyCardItem.status;
        if (emptyCardItem.type == NewBaseCard.CardType.CARD_LAST && bizData instanceof EmptyHolder.Status) {
            // Enum values are compared by identity. For example, with 5 cards and NORMAL on the
            // last one, passing NORMAL changes nothing, while passing a different status stores it
            // and refreshes position 4 only.
            if ((EmptyHolder.Status)bizData != status) {
                emptyCardItem.status = status;
                notifyItemChanged(lastPosition);
            }
        }
    }

}
