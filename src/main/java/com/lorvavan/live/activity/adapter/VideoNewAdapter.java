/*
 * Feeds a RecyclerView of home-page cards from the shared AppConfigStore list for HOME_PAGE under
 * pageId as a string (9 by default). Every method re-reads that list from the store, and the
 * adapter keeps no list of its own. getItemViewType maps each ListItem to a BaseCard.CardType
 * ordinal, and onCreateViewHolder turns that ordinal back into a card through CardFactory.
 * onBindViewHolder takes the card from the item view's tag and binds it. A store change redraws
 * the whole list, and a grid layout is given a span lookup that sizes each item by its index.
 */
package com.lorvavan.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appcontext.ContextHelper;
import app.card.action.RoomCallback;
import app.card.model.ListItem;
import app.feed2.LiveBulletin;
import app.chat.AppConfigStore;

import com.lorvavan.card.VideoLastCard;
import com.lorvavan.card.VideoNewCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

import home.card.CardFactory;
import home.card.EmptyTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoNewAdapter extends AbsRecyclerViewAdapter implements AppConfigStore.CacheListener {


    public Context context;
    public AppConfigStore cardDataManager;
    /**
     * Holds the page type passed to setPageType, not an adapter position; on bind it is copied
     * into VideoLastCard.labelState.
     */
    public int position = 0;
    public int pageId = 9;

    public VideoNewAdapter(Context context) {
        this.context = context;
        this.cardDataManager = AppConfigStore.Holder.INSTANCE;
        // With stable ids, getItemId must return the same id for the same item across refreshes;
        // here that id is the item's hashCode.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void setPageType(int type) {
        position = type;
    }

    @Override
    public int getItemCount() {
        ArrayList<ListItem> photos = AppConfigStore.Holder.INSTANCE.getCardList(AppConfigStore.DataType.HOME_PAGE, pageId + "");

        return photos != null ? photos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItemCount, this has no null or range check, so it relies on being called only
        // for positions below getItemCount.
        return AppConfigStore.Holder.INSTANCE.getCardList(AppConfigStore.DataType.HOME_PAGE, pageId + "").get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<ListItem> photos = AppConfigStore.Holder.INSTANCE.getCardList(AppConfigStore.DataType.HOME_PAGE, pageId + "");
        if (photos != null && position < photos.size()) {
            ListItem photo = photos.get(position);
            // The enabled flag is checked first, so an enabled item is always a last-video card.
            // Otherwise index 1 gives a new-video card and index 1020 a banner item. Any other
            // index, a null list or a position past the end gives the undefined card type.
            if (photo.enabled) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else {
                switch (photo.index) {
                    case 1:
                        return BaseCard.CardType.CARD_VIDEO_NEW.ordinal();
                    case 1020:
                        return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                }
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Index-1 items take one span. Every other item takes 3 spans, and so do
                    // positions outside the list, including a missing list.
                    List<ListItem> photos = AppConfigStore.Holder.INSTANCE.getCardList(AppConfigStore.DataType.HOME_PAGE, pageId + "");
                    ListItem photo;
                    if (photos != null && position >= 0 && position < photos.size()) {
                        photo = photos.get(position);
                        if(photo.index == 1){
                            return 1;
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // If the tag under R.id.kc is missing or is not a BaseCard, the holder is left unbound.
        Object item = holder.itemView.getTag(R.id.kc);
        if (item != null && item instanceof BaseCard) {
            BaseCard card = (BaseCard) item;
            // Card-specific fields are set before bindViewHolder so the card has them while
            // binding: last-video cards get the page type and new-video cards get the bitmap
            // callback.
            if(card instanceof VideoLastCard){
                ((VideoLastCard)card).labelState = this.position;
            }else if(card instanceof VideoNewCard){
                ((VideoNewCard)card).roomCallback = imageCallback;
            }
            card.loadPolicy = loadPolicy;
            ContextHelper.attach(context);
            card.bindViewHolder(holder, position, context, String.valueOf(pageId));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal returned by getItemViewType, so values()[viewType]
        // recovers the same enum constant.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, String.valueOf(pageId));
    }

    /**
     * Forwards each loaded bitmap, with its entity and type, to itemClickListener when one is set.
     * Other callbacks keep EmptyTaskCallback's behaviour.
     */
    public RoomCallback imageCallback = new EmptyTaskCallback() {
        @Override
        public void onItemLoaded(LiveBulletin entity, Bitmap bitmap, int type) {
            if(itemClickListener != null){
                itemClickListener.onBitmapLoaded(entity, bitmap, type);
            }
        }
    };
}
