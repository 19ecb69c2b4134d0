/*
 * Fills a home-page card from the first child video of its item, showing the cover, the name and a
 * second text line, with the title bar, footer and more button hidden. The item is read from
 * AppConfigStore's HOME_PAGE list under the dataKey the adapter passes in. createViewHolder tags
 * the view with this card under R.id.kc, and the holder tags it with itself; the adapter and
 * bindViewHolder use these tags to find each. roomCallback, set by SubSocialFragmentAdapter before
 * binding, hears when an item is filled and, through SocialBeamVideoClickListener, when it is
 * tapped.
 */
package com.lorvavan.user.social.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppConfigStore;
import app.card.model.ListItem;
import label.TagView;
import app.feed2.LiveBulletin;
import app.ui6.VideoInfoView;
import app.widget.RoundRectImageView2;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.card.HomeCommonCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

public class SocialBeamVideoCard extends HomeCommonCard {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {
        if (holder.itemView == null || context == null) {
            return;
        }

        AppConfigStore settingProvider = AppConfigStore.Holder.instance;
        // The list is fetched twice, once for its size and once for the item; a position outside
        // 0..size-1 returns before the view is reset.
        int itemSize = settingProvider.getDataList(AppConfigStore.DataType.HOME_PAGE, dataKey).size();
        if (position < 0 || position > itemSize - 1) {
            return;
        }
        ListItem card = settingProvider.getDataList(AppConfigStore.DataType.HOME_PAGE, dataKey).get(position);

        View itemView = holder.itemView;
        // resetView runs for every in-range item, including ones without children that skip the
        // filling below.
        resetView(itemView);
        Object objTag = itemView.getTag();

        // Only items with at least one child fill the view; the first child is the video shown and
        // later children are ignored.
        if (objTag != null && objTag instanceof VideoSevenVcallCardHolder
                && card.children != null && card.children.size() > 0) {

            if (roomCallback != null) {
                // Notified for each item that is filled, before its views are set.
                roomCallback.onRoomSelected(card, position);
            }

            VideoSevenVcallCardHolder videoHolder = (VideoSevenVcallCardHolder) objTag;

            final LiveBulletin video = card.children.get(0);
            bindLabel(video, videoHolder);

            videoHolder.videoInfoView.setVideoDataInfo(video);

            videoHolder.videoPlayer.setRetryAfterFailed(true);
            RoundRectImageView2.ImageInfo2 imageInfo = new RoundRectImageView2.ImageInfo2();
            imageInfo.url = video.cover;
            imageInfo.kind = position;

            videoHolder.videoPlayer.setIsVisibleToUser(isVisibleToUser());
            videoHolder.videoPlayer.loadImage(imageInfo, null);

            videoHolder.nameText.setAppText(video.name);
            videoHolder.titleBar.setVisibility(View.GONE);
            videoHolder.footerView.setVisibility(View.GONE);

            // The second text line shows the video's url field.
            videoHolder.subtitleText.setAppText(video.url);

            //hide more button
            videoHolder.moreView.setVisibility(View.GONE);

            // A new listener on each bind captures this holder, video and position, so a recycled
            // view clicks through to its current item.
            SocialBeamVideoClickListener
                    clickListener = new SocialBeamVideoClickListener(this, videoHolder, video, position);
            itemView.setOnClickListener(clickListener);
        }

        // Runs for every in-range position, whether or not the item had children.
        onItemBound(dataKey, card, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int type, Context context, String dataKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View videoView = inflater.inflate(R.layout.lj, viewGroup, false);
        // This tag is how SubSocialFragmentAdapter.onBindViewHolder finds the card; without it the
        // view would never be bound.
        videoView.setTag(R.id.kc, this);
        return new VideoSevenVcallCardHolder(videoView);
    }

    public static class VideoSevenVcallCardHolder extends HomeCommonCardHolder {


        /**
         * Three tag slots, filled from the layout in the constructor.
         */
        public final TagView[] tagViews = new TagView[3];
        public final VideoInfoView videoInfoView;
        public final RoundRectImageView2 videoPlayer;
        public final View footerView;
        public final View titleBar;
        public final LMTextView nameText;
        public final LMTextView subtitleText;
        public final View moreView;

        @SuppressLint("CutPasteId")
        public VideoSevenVcallCardHolder(View view) {
            super(view);

            videoPlayer = view.findViewById(R.id.akq);
            videoInfoView = view.findViewById(R.id.bnx);
            titleBar = view.findViewById(R.id.auy);
            footerView = view.findViewById(R.id.axj);
            tagViews[0] = view.findViewById(R.id.aki);
            tagViews[1] = view.findViewById(R.id.akj);
            tagViews[2] = view.findViewById(R.id.akk);

            nameText = view.findViewById(R.id.dge);
            subtitleText = view.findViewById(R.id.dfd);
            moreView = view.findViewById(R.id.bao);
            ShapeImageView roleView = view.findViewById(R.id.ark);
            LMTextView extraTextView = view.findViewById(R.id.czd);

            BaseCard.applySize(view, BaseCard.cardWidth);

            // The plain tag holds this holder and is what bindViewHolder checks; the card sits
            // under R.id.kc, so the two tags don't collide.
            view.setTag(this);
        }
    }
}
