/*
 * RecyclerView adapter that reads its items from the AppConfigStore HOME_PAGE cache under its own
 * dataKey on every count, id and type request. It maps each item to a BaseCard type ordinal,
 * creates cards through CardFactory from that ordinal, and binds through the card found on the
 * view tag. onDataChanged refreshes the whole list when the cache listener fires.
 */
package com.lorvavan.user.social.adapter;

import appcontext.ContextHelper;
import app.widget.RoundRectImageView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppConfigStore;

import com.lorvavan.card.VideoLastCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;

import app.crypto.ErrorReporter;

import app.card.action.RoomCallback;

import app.feed2.LiveBulletin;

import app.card.model.ListItem;

import home.card.CardFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.card.AppPairCard;

public class SocialPKVideoAdapter extends AbsRecyclerViewAdapter implements AppConfigStore.CacheListener  {

    public Context context;
    public String dataKey;

    public int playPosition = 0;

    public SocialPKVideoAdapter(Context context) {
        this.context = context;
        // dataKey comes from XORing these two bytes with the two-byte mask, and it selects this
        // adapter's list in the cache.
        byte[] keyBytes = {96, 126};
        byte[] keyMask = {86, 71};
        int byteIndex = 0;
        int maskIndex = 0;
        while (byteIndex < 2) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            keyBytes[byteIndex] ^= keyMask[maskIndex];
            byteIndex++;
            maskIndex++;
        }
        dataKey = new String(keyBytes, StandardCharsets.UTF_8);
        // Stable ids come from getItemId, which returns the hashCode of the item at each position.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void setPageType(int pageType) {
        // Stored here, then copied to VideoLastCard.labelState on each bind.
        this.playPosition = pageType;
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty.
        ArrayList<ListItem> listItems = AppConfigStore.CacheHolder.cache.getItems(AppConfigStore.DataType.HOME_PAGE, dataKey);
        if (listItems != null) {
            return listItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<ListItem> listItems = AppConfigStore.CacheHolder.cache.getItems(AppConfigStore.DataType.HOME_PAGE, dataKey);
        return listItems.get(position).hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        ArrayList<ListItem> listItems = AppConfigStore.CacheHolder.cache.getItems(AppConfigStore.DataType.HOME_PAGE, dataKey);
        // The checks run in order. An enabled item gives CARD_VIDEO_LAST, and a disabled item with
        // index 1 gives CARD_SOCIAL_PK_VIDEO, while a disabled item with index 1020 gives
        // CARD_BANNER_ITEM.
        if (listItems != null && position < listItems.size()) {
            ListItem bean = listItems.get(position);
            if (bean.enabled) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else {
                if (bean.index == 1) {
                    return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
                } else if (bean.index == 1020) {
                    return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                }
            }
        }
        // Any other item, a missing list or a position past the end yields -1.
        return -1;
    }

    /**
     * Only onItemLoaded acts, passing the bean, bitmap and position to itemClickListener when a
     * listener is set.
     */
    public RoomCallback videoListener = new RoomCallback() {
        @Override
        public void onRoomSelected(ListItem card, int position) {

        }

        @Override
        public void onItemLoaded(LiveBulletin bean, Bitmap bitmap, int position) {
            if (null != itemClickListener) {
                itemClickListener.onBitmapLoaded(bean, bitmap, position);
            }
        }

        @Override
        public void onPreview(RoundRectImageView2.ImageInfo2 info) {

        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Binding relies on the BaseCard stored under the R.id.kc tag, and a holder without one is
        // skipped.
        Object object = holder.itemView.getTag(R.id.kc);
        if (object == null || !(object instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) object;
        // AppPairCard instances receive the callback above, while VideoLastCard instances receive
        // playPosition.
        if (card instanceof AppPairCard) {
            card.roomCallback = videoListener;
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).labelState = playPosition;
        }

        // Every card takes the adapter's current loadPolicy, and the context is attached before
        // each bind.
        card.loadPolicy = loadPolicy;

        ContextHelper.attach(context);

        card.bindView(holder, position, context, dataKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is read as a CardType ordinal and turned back into the enum value to choose the
        // card from CardFactory.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, dataKey);
    }
}
