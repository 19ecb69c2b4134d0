/*
 * Renders one home-page live-room card in a RecyclerView. createViewHolder inflates the layout,
 * tags it with the card, and builds a RoomViewHolder that caches the child views and stores itself
 * as the view's tag. bindViewHolder finds the ListItem at the given position in the shared
 * AppConfigStore home-page list for the region and takes its first child bulletin. It then fills
 * the cover image, the optional badge, the title with marquee settings and the optional subtitle.
 * A tap goes through a WatchClickListener that reads this card's listener field, so setListener
 * must be called for taps to do anything.
 */
package app.card.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.card.model.ListItem;
import app.chat.AppConfigStore;
import app.feed2.LiveBulletin;
import flash.FlashConfig;
import app.session4.DisplayConfig;
import app.text2.FlashTextView;
import app.ui6.VideoInfoView;
import app.util5.DensityUtil;
import app.widget.RoundRectImageView2;
import app.widget.ServerImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

public class LiveRoomCard extends BaseCard {
    /**
     * Read by WatchClickListener at tap time, not at bind time, so it can be set after binding;
     * while it is null, taps on the card are ignored.
     */
    public RoomListener listener;

    /**
     * Caches the card's child views. Its constructor also fixes the title size at 16 and applies
     * BaseCard's shared style to the whole item.
     */
    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView2 cardView;
        public LMTextView nameView;
        public ServerImageView badgeView;
        public FlashTextView titleView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            this.cardView = (RoundRectImageView2) itemView.findViewById(R.id.ws);
            VideoInfoView videoInfo = (VideoInfoView) itemView.findViewById(R.id.wq);
            this.nameView = (LMTextView) itemView.findViewById(R.id.wv);
            this.badgeView = (ServerImageView) itemView.findViewById(R.id.wu);
            this.titleView = (FlashTextView) itemView.findViewById(R.id.wt);
            this.titleView.setTextSize(16.0f);
            BaseCard.applyStyle(itemView, BaseCard.style);
            // Storing the holder as the view's own tag lets bindViewHolder get it back from
            // holder.itemView.getTag() instead of casting the holder passed in.
            itemView.setTag(this);
        }
    }

    @Override // com.lorvavan.homepage.view.card.BaseCard
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String region) {
        if (holder.itemView == null || context == null) {
            return;
        }
        int version = AppConfigStore.version;
        AppConfigStore store = AppConfigStore.CacheHolder.instance;
        AppConfigStore.DataType type = AppConfigStore.DataType.HOME_PAGE;
        int childCount = store.getItems(type, region).size();
        // Position must index the region's home-page list. A list of 3 gives childCount - 1 = 2,
        // so 0 to 2 pass and 3 is rejected. An empty list gives -1, so every position is rejected.
        if (position < 0 || position > childCount - 1) {
            return;
        }
        // This is the same list used for the size check, and the cast expects every entry to be a
        // ListItem.
        ListItem item = (ListItem) store.getItems(type, region).get(position);
        View cardView = holder.itemView;
        // resetView runs before any field is set, so whatever it clears cannot overwrite the
        // values set below.
        resetView(cardView);
        Object tag = cardView.getTag();
        // A view whose tag is not a RoomViewHolder is left unbound.
        if (tag instanceof RoomViewHolder) {
            RoomViewHolder viewHolder = (RoomViewHolder) tag;
            // Only the first child bulletin is shown, so children must not be empty. A null first
            // entry skips all binding and leaves the view as it was after the reset.
            LiveBulletin data = item.children.get(0);
            if (data != null) {
                viewHolder.cardView.setIsVisibleToUser(isVisibleToUser());
                viewHolder.cardView.setRetryAfterFailed(true);
                RoundRectImageView2.ImageInfo2 imageInfo = new RoundRectImageView2.ImageInfo2();
                imageInfo.url = BaseCard.coverUrl(data);
                // kind carries the 1-based slot, so position 0 is sent as 1.
                imageInfo.kind = position + 1;
                System.currentTimeMillis();
                viewHolder.cardView.loadImage(imageInfo, null);
                // 8 and 0 are View.GONE and View.VISIBLE. The badge shows only when extraData is
                // non-empty, and that value is loaded as its image.
                if (TextUtils.isEmpty(data.extraData)) {
                    viewHolder.badgeView.setVisibility(8);
                } else {
                    viewHolder.badgeView.setVisibility(0);
                    viewHolder.badgeView.setIsVisibleToUser(isVisibleToUser());
                    viewHolder.badgeView.loadUrlWithPlaceholder(data.extraData, 0);
                }
                // Runs after the badge's visibility is decided because the title's start margin
                // depends on it: 8 dp when the badge is gone, 1 dp when it sits beside the title.
                // The margin is applied only when the title is laid out in a ConstraintLayout.
                if (viewHolder.titleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
                    lParams.setMarginStart(DensityUtil.dpToPx(viewHolder.badgeView.getVisibility() == 8 ? 8.0f : 1.0f));
                    viewHolder.titleView.setLayoutParams(lParams);
                }
                viewHolder.titleView.setText(data.title);
                FlashTextView flashTextView = viewHolder.titleView;
                DisplayConfig.MarqueeConfig marqueeConfig = data.extraInfo;
                // A null extraInfo still makes the call, passing a null marquee value to
                // FlashConfig.forMarquee.
                flashTextView.applyFlashConfig(FlashConfig.forMarquee(marqueeConfig != null ? marqueeConfig.marquee : null), FlashConfig.create(-1, true));
                // The subtitle follows the same rule as the badge: it is hidden when empty and
                // shown with its text otherwise.
                if (TextUtils.isEmpty(data.subtitle)) {
                    viewHolder.nameView.setVisibility(8);
                } else {
                    viewHolder.nameView.setVisibility(0);
                    viewHolder.nameView.setAppText(data.subtitle);
                }
                // A new listener is set on every bind, so a recycled view always opens the
                // bulletin it shows now.
                viewHolder.itemView.setOnClickListener(new WatchClickListener(this, data, position));
            }
        }
    }

    @Override // com.lorvavan.homepage.view.card.BaseCard
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String region) {
        // attachToRoot is false because the RecyclerView attaches the item itself. The kc tag lets
        // code that holds only the view find this card.
        View layout = LayoutInflater.from(context).inflate(R.layout.cy, parent, false);
        layout.setTag(R.id.kc, this);
        return new RoomViewHolder(layout);
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }
}
