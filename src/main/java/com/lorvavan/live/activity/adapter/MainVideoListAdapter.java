/*
 * Feeds a RecyclerView of video cards from the shared AppConfigStore instance, and every count,
 * id, view-type and span query re-reads the home list through getHomeItems. View types are
 * BaseCard.CardType ordinals: onCreateViewHolder turns them back into cards through CardFactory,
 * and onBindViewHolder finds the card stored on the row under R.id.kc and delegates binding to it.
 * onDataChanged, the store's cache listener callback, refreshes every row, and cardCallback relays
 * card events back, forwarding loaded bitmaps to itemClickListener.
 */
package com.lorvavan.live.activity.adapter;

import appcontext.ContextHelper;
import app.widget.RoundRectImageView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppConfigStore;

import com.lorvavan.card.VideoFeatureCard;
import com.lorvavan.card.VideoLastCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

import app.crypto.ErrorReporter;

import app.card.action.RoomCallback;

import app.feed2.LiveBulletin;

import app.card.model.ListItem;

import app.link.ItemReorderer;

import home.card.CardFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainVideoListAdapter extends AbsRecyclerViewAdapter implements AppConfigStore.CacheListener, View.OnClickListener {

    static {
        byte[] data = {21, 67, 49, 76, 14, 75, 60, 71, 55, 110, 49, 81, 44, 99, 60, 67, 40, 86, 61, 80};
        byte[] key = {88, 34};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Defaults to 0; it is handed to each VideoLastCard as labelState at bind time.
     */
    public int pageType = 0;
    @Override
    public void setPageType(int pageType) {
        this.pageType = pageType;
    };

    public Context context;
    public AppConfigStore dataManager = null;
    /**
     * Kinds 1, 2 and 3 start true; onPreview flips a kind to false on its first preview.
     */
    public Map<Integer, Boolean> visibilityMap = null;

    /**
     * Each call asks the store again for HOME_PAGE items with ItemReorderer, keyed by a short
     * string made by XORing data with the repeating key; the result is not cached here.
     */
    public List<ListItem> getHomeItems() {
        int status = AppConfigStore.status;
        AppConfigStore configStore = AppConfigStore.Holder.INSTANCE;
        byte[] data = {80};
        byte[] key = {97, -19};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return configStore.loadItems(AppConfigStore.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8), ItemReorderer.class);
    }

    /**
     * Same pattern for LIVE_ROOM, through loadRoomList instead of loadItems.
     */
    public List<ListItem> getLiveItems() {
        int status = AppConfigStore.status;
        AppConfigStore configStore = AppConfigStore.Holder.INSTANCE;
        byte[] data = {86};
        byte[] key = {103, 56};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return configStore.loadRoomList(AppConfigStore.DataType.LIVE_ROOM, new String(data, StandardCharsets.UTF_8));
    }

    public MainVideoListAdapter(Context context) {
        this.context = context;
        this.visibilityMap = new HashMap<>();
        visibilityMap.put(1, true);
        visibilityMap.put(2, true);
        visibilityMap.put(3, true);
        int status = AppConfigStore.status;
        this.dataManager = AppConfigStore.Holder.INSTANCE;
        // Ids come from ListItem.hashCode in getItemId, so distinct items need distinct hashes for
        // their rows to be tracked apart.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return getHomeItems() == null ? 0 : getHomeItems().size();
    }

    @Override
    public long getItemId(int position) {
        // Assumes the list is non-null and the position lies within it, as getItemCount reported.
        return getHomeItems().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Enabled items become the last-card type; every other item, and any position past the
        // list, becomes the feature type whether or not its index is 1 or 1086. For example,
        // enabled false with index 5 gives CARD_VIDEO_FEATURE.
        List<ListItem> listItems = getHomeItems();
        if(listItems != null && position < listItems.size()) {
            ListItem item = listItems.get(position);
            if(item.enabled){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else {
                if(item.index ==1 || item.index ==1086){
                    return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
                }
            }
        }
        return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<ListItem> listItems =  getHomeItems();
                    if(listItems != null && position >= 0 &&  position <listItems.size()){
                        if(listItems.get(position).index ==1){
                            return 1;
                        }
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Rows whose item view carries no BaseCard under R.id.kc are left unbound.
        Object tag = holder.itemView.getTag(R.id.kc);
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // Only feature cards get cardCallback, and only last cards get pageType.
            if(card instanceof VideoFeatureCard){
                ((VideoFeatureCard) card).roomCallback = cardCallback;
            }else if(card instanceof VideoLastCard){
                ((VideoLastCard)card).labelState = pageType;
            }
            card.loadPolicy = loadPolicy;
            card.bindItem(null);
            ContextHelper.attach(context);
            byte[] data = {28};
            byte[] key = {45, 83};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            // The last argument is a short string derived by XORing data with key, as in
            // getHomeItems.
            card.bindViewHolder(holder, position, context, new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the same
        // card type; a value outside the enum would throw ArrayIndexOutOfBoundsException.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        byte[] data = {-97};
        byte[] key = {-82, -83};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return card.createViewHolder(parent, viewType, context, new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handed to each VideoFeatureCard; bitmap loads are relayed to itemClickListener when it is
     * set, and room selection is ignored.
     */
    public RoomCallback cardCallback = new RoomCallback() {

        @Override
        public void onItemLoaded(LiveBulletin livebulletin, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onBitmapLoaded(livebulletin, bitmap, position);
            }
        }

        @Override
        public void onRoomSelected(ListItem roomItem, int position) {
        }

        @Override
        public void onPreview(RoundRectImageView2.ImageInfo2 imageInfo2) {
            // Unknown kinds return null and are skipped; kind 2 flips to false on its first
            // preview, and a second preview of kind 2 changes nothing.
            Boolean isVisible = visibilityMap.get(imageInfo2.kind);
            if (isVisible != null && isVisible) {
                visibilityMap.put(imageInfo2.kind, false);
                System.currentTimeMillis();
            }
        }

    };
}
