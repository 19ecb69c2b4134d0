/*
 * A RecyclerView adapter for the recommend page that turns a mixed data list into CardItems.
 * RoomState entries become common cards, skipping ones already present, ArrayMap entries become
 * recommend cards, and a last card is appended when there are at least ten cards or the caller
 * asks for one. Each card's type ordinal is its view type; onCreateViewHolder maps it back, stores
 * the matching card object as the item view's tag, and onBindViewHolder reads that tag to bind the
 * data. In a staggered grid the last card is stretched across the full width.
 */
package com.lorvavan.audio.recommend;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.list.NewPageStoreDataMgr$NewPageType;
import com.app.list.adapter.NewAbsRecyclerViewAdapter;
import com.app.list.card.CardConstants;
import com.app.list.card.NewBaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import app.ui.empty.EmptyCard;
import app.model7.RelationUtils;
import app.model7.RoomState;
import card.CardItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class DefaultAdapter extends NewAbsRecyclerViewAdapter {

    /**
     * Passed to every card's bind call so cards know they are drawn on the recommend page.
     */
    public static final NewPageStoreDataMgr$NewPageType pageType = NewPageStoreDataMgr$NewPageType.PAGE_RECOMMEND;

    public final Context context;

    @Override
    public long getItemId(int position) {
        // With stable ids enabled, two cards whose hashCode values are equal receive the same id.
        return cards.get(position).hashCode();
    }

    public DefaultAdapter(Context context) {
        this.context = context;
        // RecyclerView throws IllegalStateException if stable ids are changed while observers are
        // registered, so this is set in the constructor before the adapter is attached.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder turns this ordinal back into a CardType with values()[viewType], so
        // both rely on the same enum order.
        return cards.get(position).type.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only CARD_LAST produces a card object here; for any other type cardView stays null and
        // the requireNonNull below throws NullPointerException.
        NewBaseCard.CardType cardType = NewBaseCard.CardType.values()[viewType];
        int defaultValue = CardConstants.DEFAULT_VALUE;
        EmptyCard cardView = null;
        switch (cardType) {
            case CARD_LAST:
                cardView = new EmptyCard();
                break;
            default:
                break;
        }

        if (cardView == null) {
            // XOR-decoded string; the result is not used
            byte[] data = {2, 75, 91, 111, 71, 63, 76, 112, 86, 63, 113, 106, 82, 111, 77, 109, 86, 122, 70};
            byte[] mask = {34, 31};
            int index = 0;
            int maskIndex = 0;
            while (index < 19) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
        Objects.requireNonNull(cardView);
        // The item view is inflated without attaching it to the parent, and the card is stored as
        // its tag so onBindViewHolder can find it again.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pv, parent, false);
        itemView.setTag(R.id.kc, cardView);
        return new EmptyHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span is only meaningful for staggered grid layout params; other layouts leave the
        // view as is.
        boolean isStaggeredGridLayout = lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams;
        if (isStaggeredGridLayout) {
            int position = holder.getLayoutPosition();
            // The type is checked by the holder's current layout position, so only the CARD_LAST
            // row spans all columns.
            if (getItemViewType(position) == NewBaseCard.CardType.CARD_LAST.ordinal()) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.kc);
        // Holders whose tag is not a NewBaseCard are left unbound.
        if (tag instanceof NewBaseCard) {
            NewBaseCard viewCard = (NewBaseCard) tag;
            Objects.requireNonNull(viewCard);
            Objects.requireNonNull(context);
            viewCard.bind(holder, cards.get(position), context, pageType, position);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * A non-empty list replaces the current cards; a null or empty list clears them only when
     * shouldAdd is true and otherwise changes nothing. Other object types are skipped. For
     * example, 12 RoomState entries with 2 duplicates give 10 common cards, which reaches the
     * threshold and appends the last card, while 3 ArrayMap entries with berichtBinary false give
     * 3 cards and no last card.
     */
    public void addCards(boolean shouldAdd, List<Object> berichtDatas, boolean berichtBinary) {
        if (berichtDatas != null && !berichtDatas.isEmpty()) {
            clearCards();
            List cards = this.cards;
            NewBaseCard.CardType type = NewBaseCard.CardType.CARD_COMMON;
            int defaultValue = RelationUtils.DEFAULT_FLAG;
            int dataSize = berichtDatas.size();
            for (int i = 0; i < dataSize; ++i) {
                Object data = berichtDatas.get(i);
                if (data instanceof RoomState) {
                    RoomState info = (RoomState) data;
                    // The duplicate check runs against cards added so far in this call, since the
                    // list was cleared just above.
                    if (!RelationUtils.containsItem(cards, info)) {
                        CardItem.Payload payload = new CardItem.Payload();
                        payload.type = type;
                        payload.data = info;
                        cards.add(new CardItem(payload));
                    }
                } else if (data instanceof ArrayMap) {
                    CardItem.Payload payload = new CardItem.Payload();
                    payload.type = NewBaseCard.CardType.CARD_RECOMMEND;
                    payload.data = data;
                    cards.add(new CardItem(payload));
                }
            }
            // The count includes both common and recommend cards built in this call.
            if (this.cards.size() >= 10 || berichtBinary) {
                addLastCard();
            }
            notifyDataSetChanged();
            return;
        }
        if (shouldAdd) {
            clearCards();
        }
    }
}
