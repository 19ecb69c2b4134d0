/*
 * Home page card that shows a video bulletin. createViewHolder inflates the layout and builds a
 * VideoFeatureCardHolder, which stores itself as the item view's tag; bindViewHolder later reads
 * that tag back. Binding fetches the list for the data tag from AppConfigStore and takes the item
 * at the index. It fills the image, title, info view, subtitle, badge label and extra tag from the
 * item's first child bulletin. onItemBound runs for every in-range index, even when the holder or
 * the children are missing.
 */
package com.lorvavan.card;

import app.chat.AppConfigStore;
import app.link.ItemReorderer;
import app.card.model.ListItem;
import app.text2.FlashTextView;
import app.ui6.VideoInfoView;
import app.widget.RoundRectImageView2;
import app.widget.SafeImageView;
import flash.FlashConfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.feed2.LiveBulletin;

import java.util.List;

public class VideoFeatureCard extends HomeCommonCard {

    public static class VideoFeatureCardHolder extends HomeCommonCard.HomeCommonCardHolder {

        public final RoundRectImageView2 videoPlayer;
        public VideoInfoView videoInfoView;
        public View overlayView;
        public final FlashTextView titleText;
        public final LMTextView subtitleText;
        public final View footerView;

        public VideoFeatureCardHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.akq);
            videoInfoView = itemView.findViewById(R.id.bnx);
            titleText = itemView.findViewById(R.id.dfd);
            titleText.setTextSize(16.0F);
            subtitleText = itemView.findViewById(R.id.dge);
            overlayView = itemView.findViewById(R.id.hl);
            SafeImageView leftLabelImage = itemView.findViewById(R.id.left_label_img);
            TextView leftLabelText = itemView.findViewById(R.id.left_label_txt);
            footerView = itemView.findViewById(R.id.btj);

            BaseCard.applyCardStyle(itemView, BaseCard.cardStyle);
            // Storing the holder as the view's plain tag is how bindViewHolder finds it again.
            itemView.setTag(this);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int index, Context mContext, String dataTag) {
        View itemView = viewHolder.itemView;
        if (null == itemView || null == mContext) {
            return;
        }
        List datas;
        if (dataTag.equals(String.valueOf(1))) {
            datas = AppConfigStore.Holder.INSTANCE.getHoverItemSync(AppConfigStore.DataType.HOME_PAGE, dataTag, ItemReorderer.class);
        } else {
            datas = AppConfigStore.Holder.INSTANCE.getSelectItemSync(AppConfigStore.DataType.HOME_PAGE, dataTag);
        }
        int dataSize = datas.size();
        // An out-of-range index returns before resetView and onItemBound. Example: with 3 items,
        // index 3 fails because 3 > 2, and index -1 fails the first test.
        if (index < 0 || index > dataSize - 1) {
            return;
        }
        ListItem vo = (ListItem) datas.get(index);
        resetView(itemView);

        Object object = itemView.getTag();
        if (null != object && object instanceof VideoFeatureCardHolder) {
            VideoFeatureCardHolder holder = (VideoFeatureCardHolder) object;

            // A null or empty children list skips all view binding; only the first child is used.
            if (null != vo.children && vo.children.size() > 0) {
                LiveBulletin bulletin = vo.children.get(0);

                holder.videoPlayer.setRetryAfterFailed(true);
                RoundRectImageView2.ImageInfo2 imageInfo = new RoundRectImageView2.ImageInfo2();
                imageInfo.url = BaseCard.getImageUrl(bulletin);
                // kind is the one-based position: index 0 gives 1.
                imageInfo.kind = index + 1;
                System.currentTimeMillis();
                holder.videoPlayer.setIsVisibleToUser(isVisibleToUser());
                holder.videoPlayer.setSource(1);
                holder.videoPlayer.loadImage(imageInfo, new VideoFeatureCallback(this));

                holder.titleText.setText(bulletin.url);
                // The marquee setting comes from extraInfo when it exists; otherwise
                // FlashConfig.parse receives null. FlashConfig.create(-1, true) is always passed
                // as the second config.
                holder.titleText.applyFlashConfig(FlashConfig.parse(null != bulletin.extraInfo ? bulletin.extraInfo.marquee : null),
                        FlashConfig.create(-1, true));

                holder.videoInfoView.setFrom(1);
                holder.videoInfoView.setVideoDataInfo(bulletin);

                if (TextUtils.isEmpty(bulletin.cover)) {
                    holder.subtitleText.setVisibility(View.GONE);
                } else {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setAppText(bulletin.cover);
                }

                bindLabel(bulletin, holder);

                bindExtraTag(bulletin, holder);

                // A new listener is set on each bind, replacing the previous one and capturing
                // this bulletin and index.
                itemView.setOnClickListener(new VideoFeatureClickListener(this, holder, bulletin, index));
            }
        }

        onItemBound(dataTag, vo, index);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String from) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.no, parent, false);
        // The card is stored under key R.id.kc, apart from the plain tag the holder sets, so the
        // same view carries both.
        itemView.setTag(R.id.kc, this);
        return new VideoFeatureCardHolder(itemView);
    }

    public void bindExtraTag(LiveBulletin bulletin, HomeCommonCard.HomeCommonCardHolder holder) {
        // The tag image shows only when the subtitle is non-empty, extra tags are enabled in
        // CommonsSDK and the bulletin has no count. Otherwise tagView is hidden explicitly.
        if (!TextUtils.isEmpty(bulletin.subtitle) && CommonsSDK.isExtraTagEnabled() && !bulletin.hasCount()) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.loadImage(bulletin.subtitle, 0);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }
}
