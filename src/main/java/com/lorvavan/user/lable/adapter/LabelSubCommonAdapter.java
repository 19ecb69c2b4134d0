/*
 * Backs the RecyclerView of one label tab with cards. It holds no list of its own: every count,
 * id, type and span query reads the shared AppConfigStore list for HOME_PAGE under labelKey, and
 * the cache listener callback onDataChanged only triggers a full refresh. getItemViewType picks a
 * card type from item flags, onCreateViewHolder turns that ordinal back into a card through
 * CardFactory, and the span lookup makes index-1 items one column wide. On bind, the card stored
 * in the view's tag receives the page style, image callback and load policy before binding its
 * data.
 */
package com.lorvavan.user.lable.adapter;

import app.card.action.RoomCallback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppConfigStore;

import home.card.CardFactory;
import home.card.EmptyTaskCallback;

import com.lorvavan.card.VideoLabelCard;
import com.lorvavan.card.VideoLabelLastCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.lable.LabelSubCommonFragment;

import app.feed2.LiveBulletin;

import java.util.List;

import appcontext.ContextHelper;

import app.card.model.ListItem;

public class LabelSubCommonAdapter extends AbsRecyclerViewAdapter implements AppConfigStore.CacheListener {
    public LabelSubCommonFragment fragment;
    public int spanCount;
    public Activity activity;
    /**
     * Set through setPageType and pushed into each VideoLabelLastCard on bind; changing it does
     * not rebind rows already on screen.
     */
    public int lastCardStyle = 0;
    public String labelKey;

    public LabelSubCommonAdapter(LabelSubCommonFragment fragment, String key, int spanCount) {
        this.fragment = fragment;
        this.labelKey = key;
        this.spanCount = spanCount;
        // Captured once here, so it is null if the fragment is not yet attached to an activity at
        // construction.
        this.activity = fragment.getActivity();
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void setPageType(int labelState) {
        this.lastCardStyle = labelState;
    }

    public List<ListItem> getCardItems() {
        return AppConfigStore.Holder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, labelKey);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the store has no list for this key.
        return (getCardItems() != null) ? getCardItems().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so two rows with equal hashes get the same id.
        return AppConfigStore.Holder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, labelKey)
                .get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<ListItem> items = getCardItems();
        if (items != null && position < items.size()) {
            ListItem item = items.get(position);
            // enabled is checked first, so an enabled item with index 1 still becomes a last-style
            // card.
            if (item.enabled) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE_SUB_LABEL_LAST.ordinal();
            } else if (item.index == 1) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE_SUB_LABEL.ordinal();
            } else {
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
            }
        } else {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup; with any other manager spanCount has no
        // effect.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<ListItem> items = getCardItems();
                    if (items == null || position < 0 || position >= items.size()) {
                        // Positions outside the current list take the full row.
                        return spanCount;
                    }
                    ListItem item = items.get(position);
                    // Items with index 1 take one column, so with spanCount 3 three of them share
                    // a row. This check ignores enabled, so an enabled item with index 1 is a
                    // last-style card one column wide.
                    if (item.index == 1) {
                        return 1;
                    }
                    return spanCount;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card object is found through the R.id.kc view tag; holders without a BaseCard
            // tag are left unbound.
            Object tag = holder.itemView.getTag(R.id.kc);
            if (tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                if (card instanceof VideoLabelLastCard) {
                    ((VideoLabelLastCard) card).labelState = lastCardStyle;
                } else if (card instanceof VideoLabelCard) {
                    ((VideoLabelCard) card).roomCallback = imageLoadListener;
                }
                // loadPolicy is not declared in this class; it is passed to each card before
                // bindData so the card sees it while binding.
                card.loadPolicy = loadPolicy;
                ContextHelper.attach(activity);
                card.bindData(holder, position, activity, labelKey);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ordinal returned by getItemViewType, so values()[viewType] recovers the
        // same CardType.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, activity, labelKey);
    }

    /**
     * Given to each VideoLabelCard on bind; a loaded bitmap is forwarded to itemClickListener when
     * one is set and otherwise dropped.
     */
    public RoomCallback imageLoadListener = new EmptyTaskCallback() {
        @Override
        public void onItemLoaded(LiveBulletin item, Bitmap bitmap, int videoRatio) {
            if (itemClickListener != null) {
                itemClickListener.onBitmapLoaded(item, bitmap, videoRatio);
            }
        }
    };
}
