/*
 * Drives a RecyclerView grid of home-page cards whose data lives in AppConfigStore's HOME_PAGE
 * list under dataKey. Each ListItem's flags choose a BaseCard.CardType whose ordinal is the view
 * type; onCreateViewHolder turns that ordinal back into a card through CardFactory.
 * onBindViewHolder recovers the card from the view's R.id.kc tag (SocialBeamVideoCard sets it when
 * creating its view), gives it the adapter state its type needs (capture callback, page type or
 * item listener) plus loadPolicy, then lets the card bind itself.
 */
package com.lorvavan.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.action.RoomCallback;
import app.chat.AppConfigStore;
import app.card.model.ListItem;
import appcontext.ContextHelper;
import app.feed2.LiveBulletin;
import app.card.AppPairCard;

import com.lorvavan.card.VideoLastCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.social.card.SocialBeamVideoCard;

import app.social.SocialItemListener;

import home.card.CardFactory;
import home.card.EmptyTaskCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Cards are read from the HOME_PAGE list in AppConfigStore under dataKey on every call. The
 * adapter keeps no copy, so onDataChanged() must run after that list changes.
 */
public class SubSocialFragmentAdapter extends AbsRecyclerViewAdapter
        implements AppConfigStore.CacheListener {

    public Context context;

    public int currentPosition = 0;
    public SocialItemListener cardCallback;

    /**
     * Passed to AppConfigStore and to every card's create and bind calls, so the adapter and its
     * cards read the same list.
     */
    public static final String dataKey;

    // Decodes the XOR-masked data key.
    static {
        byte[] data = {0x5d, 0x2f};
        byte[] mask = {0x6a, 0x1e};
        int dataLength = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // The mask index j wraps to 0 whenever it reaches the mask length, so the mask repeats
        // over data of any length; each data byte is XORed in place.
        while (i < dataLength) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dataKey = new String(data, charset);
    }

    /**
     * Forwards captured item bitmaps to the adapter's bitmap listener.
     */
    public RoomCallback captureCallback = new EmptyTaskCallback() {
        @Override
        public void onItemLoaded(LiveBulletin video, Bitmap bitmap, int position) {

            // itemClickListener is inherited from AbsRecyclerViewAdapter as a BitmapLoadListener;
            // when it is null the bitmap is dropped.
            AbsRecyclerViewAdapter.BitmapLoadListener listener = SubSocialFragmentAdapter.this.itemClickListener;
            if (listener != null) {
                listener.onBitmapLoaded(video, bitmap, position);
            }
        }
    };

    public SubSocialFragmentAdapter(Context context) {
        this.context = context;

        // Stable ids let RecyclerView match views to items across notifyDataSetChanged; getItemId
        // supplies them from each ListItem's hashCode.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        // A full refresh is used because the adapter holds no old list to compare against.
        notifyDataSetChanged();
    }

    @Override
    public void setPageType(int PageType) {
        // Stored as currentPosition and given to each VideoLastCard as its labelState on bind.
        this.currentPosition = PageType;
    }

    public ArrayList<ListItem> getCardList(){
        return AppConfigStore.Holder.instance.getDataList(AppConfigStore.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<ListItem> list = getCardList();
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Relies on RecyclerView asking only for positions below getItemCount.
        return getCardList().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<ListItem> list = getCardList();
        if (list == null || position >= list.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        ListItem card = list.get(position);
        // The enabled flag wins over index: an enabled item always gets CARD_VIDEO_LAST, whatever
        // its index.
        if (card.enabled) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }

        // Any index not matched below, e.g. 7, falls through to CARD_UNDEFINED_TYPE_CARD.
        int type = card.index;

        if (type == 1) {
            return BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();

        } else if (type == 1059) {
            return BaseCard.CardType.CARD_SOCIAL_PLAYGROUND_ITEM.ordinal();

        } else if (type == 1058) {
            return BaseCard.CardType.CARD_SOCIAL_TITLE_ITEM.ordinal();

        } else if (type == 1020) {
            return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();

        } else if (type == 5) {
            return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();

        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Spans default to 2, and only items with index 1 take 1. Because only index
                    // is checked, an enabled item with index 1 also takes one span even though its
                    // view type is CARD_VIDEO_LAST.
                    int type = 2;
                    ArrayList<ListItem> list = getCardList();
                    if (list != null && position >= 0 && position < list.size()) {
                        ListItem item = list.get(position);
                        if (item.index == 1) {
                            type = 1;
                        }
                    }
                    return type;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        View view = holder.itemView;
        Object object = view.getTag(R.id.kc);
        // Views with no BaseCard under R.id.kc are left unbound.
        if (object == null || !(object instanceof BaseCard)) {
            return;
        }

        BaseCard card = (BaseCard) object;
        if (card instanceof SocialBeamVideoCard) {
            ((SocialBeamVideoCard) card).roomCallback = captureCallback;
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).labelState = currentPosition;
        } else if (card instanceof AppPairCard) {
            ((AppPairCard) card).listener = cardCallback;
        }

        // loadPolicy is inherited from the base adapter and copied onto the card on every bind.
        card.loadPolicy = loadPolicy;
        ContextHelper.attach(context);
        card.bindViewHolder(holder, position, context, dataKey);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the ordinal returned by getItemViewType, so BaseCard.CardType.values()[i] maps back
        // to the type chosen there.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[i]);
        return card.createViewHolder(viewGroup, i, context, dataKey);
    }

}
