package com.lorvavan.homepage.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.card.action.RoomCallback;
import app.feed2.LiveBulletin;
import app.widget.RoundRectImageView2;

/**
 * One kind of card in the home and social lists: it makes its view holder and binds the item at a
 * position to it. The adapters use the ordinals of CardType as their view types. Cards are laid
 * out two to a row: a card is half the screen wide, a feature card the whole width.
 */
public abstract class BaseCard {

    public enum CardType {
        CARD_UNDEFINED_TYPE_CARD,
        CARD_COMMON,
        CARD_LAST,
        CARD_RECOMMEND,
        CARD_BANNER_ITEM,
        CARD_VIDEO_NEW,
        CARD_VIDEO_LAST,
        CARD_VIDEO_FEATURE,
        CARD_VIDEO_FEATURE_SUB_LABEL,
        CARD_VIDEO_FEATURE_SUB_LABEL_LAST,
        CARD_WATCH_LIVE_END_VIDEO,
        CARD_SOCIAL_BEAM_VIDEO,
        CARD_SOCIAL_PK_VIDEO,
        CARD_SOCIAL_PLAYGROUND_ITEM,
        CARD_SOCIAL_TITLE_ITEM
    }

    public static final int STYLE_COMMON = 0;
    public static final int STYLE_NEW = 1;
    public static final int STYLE_FEATURE = 2;

    /** The style of the common cards and of the feature cards. */
    public static int style = STYLE_COMMON;
    public static int cardStyle = STYLE_FEATURE;

    /** The image source kind that card images load with. */
    public static int imageConfig = 1;

    /** Half the screen width: the side of a common card and of a grid entry. */
    public static int cardWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    public static int itemSize = cardWidth;

    public RoomCallback roomCallback;
    public Object loadPolicy;
    public Object cardDelegate;
    public Object item;
    public boolean visibleToUser = true;

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key);

    public void bindView(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindViewHolder(holder, position, context, key);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindViewHolder(holder, position, context, key);
    }

    /** The item this card shows, when it is given one outside binding. */
    public void bindItem(Object item) {
        this.item = item;
    }

    /**
     * Ends a bind: the adapters clear the item with bindItem(null) before binding, and the card
     * keeps the list item of the list (key) at the position it was bound to.
     */
    public void onItemBound(String key, app.card.model.ListItem boundItem, int position) {
        bindItem(boundItem);
    }

    public int getStyle() {
        return style;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    /** Puts a recycled view back to its unbound look; cards that change their views override it. */
    public void resetView(View view) {
    }

    /** Sizes a card view for its style: a square half the screen wide, or the whole width for a feature. */
    public static void applyStyle(View view, int style) {
        if (view == null) {
            return;
        }
        int width = style == STYLE_FEATURE ? cardWidth * 2 : cardWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, cardWidth);
        } else {
            params.width = width;
            params.height = cardWidth;
        }
        view.setLayoutParams(params);
    }

    public static void applyCardStyle(View view, int style) {
        applyStyle(view, style);
    }

    /** Makes a view a square of the given side. */
    public static void applySize(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    public static void applyImageConfig(RoundRectImageView2 view, int config) {
        if (view != null) {
            view.setSource(config);
        }
    }

    /** The picture a card shows for an entry: its cover, else its picture. */
    public static String getImageUrl(LiveBulletin bulletin) {
        if (bulletin == null) {
            return "";
        }
        return !TextUtils.isEmpty(bulletin.cover) ? bulletin.cover : bulletin.picture;
    }

    public static String coverUrl(LiveBulletin bulletin) {
        return getImageUrl(bulletin);
    }
}
