/*
 * Binds a home-page list entry as a compact video card. bindViewHolder finds the ListItem in
 * AppConfigStore by sourceId and position and notifies roomCallback that the item was selected. It
 * then fills the holder from the first child: a preview image, the title text, the bottom label
 * and an optional tag image. createViewHolder inflates the layout and builds VideoNewCardHolder,
 * which stores itself as the root view's tag so the bind can find it. Clicks go to
 * VideoNewClickListener. getStyle reports STYLE_NEW, the same style the holder applies.
 */
package com.lorvavan.card;

import app.card.model.ListItem;
import app.chat.AppConfigStore;
import app.feed2.LiveBulletin;
import app.widget.RoundRectImageView2;
import app.widget.ServerImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

public class VideoNewCard extends HomeCommonCard {

    public static class VideoNewCardHolder extends HomeCommonCardHolder {
        public final RoundRectImageView2 videoPlayer;
        public final LMTextView          titleText;
        public final ServerImageView     bottomLabel;

        public VideoNewCardHolder(View v) {
            super(v);
            videoPlayer = v.findViewById(R.id.akq);
            titleText = v.findViewById(R.id.dfd);
            bottomLabel = v.findViewById(R.id.ajn);
            BaseCard.applyStyle(v, BaseCard.STYLE_NEW);
            v.setTag(this);
        }
    }

    @Override
    public int getStyle() {
        return STYLE_NEW;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String sourceId) {
        // Without a root view or context the bind stops before onItemBound.
        if (viewHolder.itemView == null || context == null) {
            return;
        }

        int flags = AppConfigStore.flags;
        // Out-of-range positions return without binding. With 3 items only 0, 1 and 2 pass, and an
        // empty list rejects every position.
        int size = AppConfigStore.InstanceHolder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, sourceId).size();
        if (!(position >= 0 && position <= size - 1)) {
            return;
        }

        ListItem item = AppConfigStore.InstanceHolder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, sourceId).get(position);
        View v = viewHolder.itemView;
        resetView(v);

        Object tag = v.getTag();
        // A root view that does not carry this card's holder as its tag is only reported as bound.
        if (tag == null || !(tag instanceof VideoNewCardHolder)) {
            onItemBound(sourceId, item, position);
            return;
        }

        // Items without children stop here. Only the first child is used as the video.
        if (item.children == null || (item.children != null && item.children.size() <= 0)){
            onItemBound(sourceId, item, position);
            return;
        }

        // onRoomSelected fires only after the holder and children checks pass, and before any view
        // is filled.
        if (roomCallback != null) {
            roomCallback.onRoomSelected(item, position);
        }

        VideoNewCardHolder holder = (VideoNewCardHolder) tag;

        LiveBulletin video = item.children.get(0);

        // Unlike VideoLabelCard, this image uses type 2 and source 2, sets kind to the raw
        // position rather than position plus one, and passes no callback to loadImage.
        holder.videoPlayer.setType(2);
        holder.videoPlayer.setRetryAfterFailed(true);

        RoundRectImageView2.ImageInfo2 big = new RoundRectImageView2.ImageInfo2();
        big.url = BaseCard.getImageUrl(video);
        big.kind = position;
        long t1 = System.currentTimeMillis();
        holder.videoPlayer.setIsVisibleToUser(isVisibleToUser());

        holder.videoPlayer.setSource(2);
        holder.videoPlayer.loadImage(big, null);

        holder.titleText.setAppText(video.url);
        holder.bottomLabel.setVisibility(View.VISIBLE);
        // The tagView null check lets layouts without a tag view bind. The tag image shows only
        // when the subtitle is non-empty and tags are enabled.
        if(holder.tagView != null) {
            if (!TextUtils.isEmpty(video.subtitle) && CommonsSDK.isTagEnabled()) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.loadImage(video.subtitle, 0);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
        }

        // A new listener per bind captures this video and position, replacing the one from any
        // earlier bind of the recycled view.
        v.setOnClickListener(new VideoNewClickListener(this, holder, video, position));
        onItemBound(sourceId, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String sourceId) {
        View v = LayoutInflater.from(context).inflate(R.layout.zx, viewGroup, false);
        // The card is kept under the R.id.kc tag key, while the holder constructor takes the plain
        // tag.
        v.setTag(R.id.kc, this);
        return new VideoNewCardHolder(v);
    }
}
