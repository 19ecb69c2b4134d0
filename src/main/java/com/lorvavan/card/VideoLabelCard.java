/*
 * Binds one home-page list entry as a video card with a top-left badge label, an avatar-driven
 * background image, a preview image, a title and an optional cover mode. bindViewHolder looks up
 * the ListItem in AppConfigStore by sourceId and position, uses only its first child LiveBulletin,
 * and fills the VideoFeatureCardHolder that createViewHolder built and stored as the root view's
 * tag. Preview, click and avatar-image events go to VideoLabelCallback, VideoLabelClickListener
 * and VideoLabelImageListener. Once the item has been found, every return path calls onItemBound.
 */
package com.lorvavan.card;

import app.card.model.ListItem;
import app.chat.AppConfigStore;
import app.context.AppGlobals;
import app.feed2.LiveBulletin;
import app.text2.FlashTextView;
import app.ui6.VideoInfoView;
import app.util3.DeviceLocale;
import app.util3.DrawableFactory;
import app.util5.DensityUtil;
import app.widget.ImageView2;
import app.widget.RoundRectImageView2;
import app.widget.SafeImageView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import codec.DecoderHolder;

import com.facebook.drawee.generic.RoundingParams;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

import codec.StringDecoder;

import flash.FlashConfig;

import org.json.JSONObject;

public class VideoLabelCard extends HomeCommonCard {

    /**
     * Caches the card layout's views. The constructor stores the holder as the root view's plain
     * tag, and bindViewHolder reads it back from there.
     */
    public static class VideoFeatureCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final RoundRectImageView2 videoPlayer;
        public       VideoInfoView       videoInfoView;
        public final SafeImageView       tagImage;
        public final FlashTextView       titleText;
        public final LMTextView          subtitleText;
        public final SafeImageView       coverImage;
        public View            background;
        public final Group           labelGroup;
        public final SafeImageView   leftLabelImage;
        public final TextView        leftLabelText;
        public final ImageView2 blurBackground;
        public final View            topLeftLabelBg;
        public final View            labelBgView;

        public VideoFeatureCardHolder(View v) {
            super(v);
            videoPlayer = v.findViewById(R.id.akq);
            videoInfoView = v.findViewById(R.id.bnx);
            tagImage = v.findViewById(R.id.dfw);
            titleText = v.findViewById(R.id.dfd);
            // The title size is set in code here, overriding whatever the layout gives it.
            titleText.setTextSize(16.0F);
            subtitleText = v.findViewById(R.id.dge);
            coverImage = v.findViewById(R.id.aju);
            background = v.findViewById(R.id.hl);
            labelGroup = v.findViewById(R.id.axn);
            leftLabelImage = v.findViewById(R.id.left_label_img);
            leftLabelText = v.findViewById(R.id.left_label_txt);
            blurBackground = v.findViewById(R.id.apz);
            topLeftLabelBg = v.findViewById(R.id.top_left_label_layout_bg);
            labelBgView = v.findViewById(R.id.btj);


            // ConstraintLayout Groups let one setVisibility call show or hide several views. The
            // bottom group ties the label background to the label text. labelGroup ties the
            // top-left background, icon and text together, and bindViewHolder toggles it as a
            // unit.
            Group bottomLabelGroup = v.findViewById(R.id.asq);
            bottomLabelGroup.setReferencedIds(new int[]{R.id.label_layout_bg,R.id.label_txt});

            labelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_img, R.id.left_label_txt});
            BaseCard.applyStyle(v, BaseCard.STYLE_FEATURE);
            v.setTag(this);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String sourceId) {
        // Without a root view or a context there is nothing to bind. This early exit skips
        // onItemBound.
        if(viewHolder.itemView == null || context == null){
            return;
        }
        int flags = AppConfigStore.flags;
        // Out-of-range positions return without binding. For example, with 5 items only positions
        // 0 to 4 pass. With an empty list, size - 1 is -1, so every position is rejected.
        int size = AppConfigStore.InstanceHolder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, sourceId).size();
        if (!(position >= 0 && position <= size - 1)) {
            return;
        }

        ListItem item = AppConfigStore.InstanceHolder.INSTANCE.getDataList(AppConfigStore.DataType.HOME_PAGE, sourceId).get(position);

        View v = viewHolder.itemView;
        // resetView runs before the holder and children checks, so it also applies when binding
        // stops early below.
        resetView(v);

        Object tag = v.getTag();
        // A root view whose tag is not this card's holder cannot be filled, but the item is still
        // reported as bound.
        if(tag == null || !(tag instanceof VideoFeatureCardHolder)){
            onItemBound(sourceId, item, position);
            return;
        }

        VideoFeatureCardHolder holder = (VideoFeatureCardHolder) tag;

        // An item without children has no video to show. Below, only the first child is ever used.
        if (item.children == null || (item.children != null && item.children.size() <= 0)){
            onItemBound(sourceId, item, position);
            return;
        }

        LiveBulletin video = item.children.get(0);
        // badge drives the top-left label group, and avatarBadge drives the background image
        // loaded further down.
        LiveBulletin.BulletinBadge badge = video.getBadge();
        LiveBulletin.BulletinBadge avatarBadge = video.avatarBadge;
        if (avatarBadge == null) {
            // The avatar badge is parsed from the JSON payload once and cached on the item.
            if (!TextUtils.isEmpty(video.avatarBadgeJson)) {
                // A payload equal to one decoded constant is skipped without parsing. A parse
                // failure prints the stack trace and leaves video.avatarBadge unset, so the next
                // bind tries again.
                StringDecoder decoder = DecoderHolder.INSTANCE;
                if (!video.avatarBadgeJson.contentEquals(decoder.decode(new byte[]{-127, 56}, new byte[]{}))) {
                    try {
                        JSONObject json = new JSONObject(video.avatarBadgeJson);
                        avatarBadge = new LiveBulletin.BulletinBadge();
                        avatarBadge.icon = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                        avatarBadge.label2 = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                        avatarBadge.text = json.optString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                        avatarBadge.level = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                        avatarBadge.desc2 = json.optString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                        video.avatarBadge = avatarBadge;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Read back from the item so that avatarBadge is null whenever parsing was skipped or
            // failed.
            avatarBadge = video.avatarBadge;
        }
        // Only a valid level-3 badge swaps the video info view for the top-left label group. Any
        // other badge, or no badge, shows video info and leaves labelling to bindLabel.
        if (badge != null && badge.isValidLevel() && badge.level == 3) {
            holder.videoInfoView.setVisibility(View.GONE);
            holder.labelGroup.setVisibility(View.VISIBLE);
            if (badge.isValidLevel()) {
                // The inherited label views are hidden first, so that only the views chosen below
                // end up visible.
                holder.labelFrame.setVisibility(View.GONE);
                holder.labelImage.setVisibility(View.GONE);
                holder.altLabel.setVisibility(View.GONE);

                if (badge.level == 3) {
                    if (!TextUtils.isEmpty(badge.imageUrl)) {
                        holder.altLabel.setVisibility(View.VISIBLE);
                        holder.altLabel.loadUrlWithPlaceholder(badge.imageUrl, 0);
                    }

                    // A level-3 badge with empty text falls back to the video info view, as if
                    // there were no badge.
                    if (TextUtils.isEmpty(badge.text)) {
                        holder.labelGroup.setVisibility(View.GONE);
                        holder.videoInfoView.setVisibility(View.VISIBLE);
                    } else {
                        float px8 = DensityUtil.dpToPx(4f);
                        float px3 = DensityUtil.dpToPx(4f);
                        // The radii passed for right-to-left layouts differ from the left-to-right
                        // call only in the order of the first two, which mirrors the label
                        // background.
                        if (DeviceLocale.isRtl()) {
                            holder.topLeftLabelBg.setBackground(DrawableFactory.createGradientDrawable(
                                    px8, px3, px8, px8, badge.text));
                        } else {
                            holder.topLeftLabelBg.setBackground(DrawableFactory.createGradientDrawable(
                                    px3, px8, px8, px8, badge.text));
                        }

                        // The icon and the text are hidden independently, so the label can show an
                        // icon, text or both.
                        if (TextUtils.isEmpty(badge.icon)) {
                            holder.leftLabelImage.setVisibility(View.GONE);
                        } else {
                            holder.leftLabelImage.setVisibility(View.VISIBLE);
                            holder.leftLabelImage.loadUrlWithPlaceholder(badge.icon, R.drawable.anm);
                        }
                        if (TextUtils.isEmpty(badge.label2)) {
                            holder.leftLabelText.setVisibility(View.GONE);
                        } else {
                            holder.leftLabelText.setVisibility(View.VISIBLE);
                            holder.leftLabelText.setText(badge.label2);
                        }

                        // When linkUrl is set it takes the altLabel slot instead of imageUrl. When
                        // it is not, imageUrl is loaded again if present, or altLabel stays
                        // hidden.
                        if (TextUtils.isEmpty(badge.linkUrl)) {
                            holder.altLabel.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(badge.imageUrl)) {
                                holder.altLabel.setVisibility(View.VISIBLE);
                                holder.altLabel.loadUrlWithPlaceholder(badge.imageUrl, 0);
                            }
                        } else {
                            holder.altLabel.setVisibility(View.VISIBLE);
                            holder.altLabel.loadUrlWithPlaceholder(badge.linkUrl, 0);
                        }
                    }
                } else {
                    holder.labelGroup.setVisibility(View.GONE);
                    holder.videoInfoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.videoInfoView.setVisibility(View.VISIBLE);
            holder.labelGroup.setVisibility(View.GONE);
            bindLabel(video, holder);
        }
        // The avatar icon loads asynchronously. VideoLabelImageListener shows the background only
        // if a usable bitmap arrives. Without an avatar badge, the background is hidden here
        // straight away.
        if (avatarBadge != null) {
            ImageUtils.loadBitmap(avatarBadge.icon,
                    -1, -1, new VideoLabelImageListener(this, holder));
        } else {
            holder.blurBackground.setVisibility(View.GONE);
        }

        // big.kind is the position plus one, so the first item gets 1. The VideoLabelCallback
        // passed to loadImage relays type-1 preview events to roomCallback.
        holder.videoPlayer.setRetryAfterFailed(true);
        RoundRectImageView2.ImageInfo2 big = new RoundRectImageView2.ImageInfo2();
        big.url = BaseCard.getImageUrl(video);
        big.kind = position + 1;
        long t1 = System.currentTimeMillis();
        holder.videoPlayer.setIsVisibleToUser(isVisibleToUser());
        holder.videoPlayer.setSource(1);
        holder.videoPlayer.loadImage(big, new VideoLabelCallback(this));
        // extraData is used as the tag image URL, and the tag image is hidden when it is empty.
        if (TextUtils.isEmpty(video.extraData)) {
            holder.tagImage.setVisibility(View.GONE);
        } else {
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setIsVisibleToUser(isVisibleToUser());
            holder.tagImage.loadUrlWithPlaceholder(video.extraData, 0);
        }

        // The title's start margin is 1 dp next to a visible tag image and 8 dp otherwise. The
        // instanceof check keeps the cast from failing when the parent gives other layout params.
        if (holder.titleText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.titleText.getLayoutParams();
            int extraMargin = 8;
            if (holder.tagImage.getVisibility() != View.GONE) {
                extraMargin = 1;
            }
            params.setMarginStart(DensityUtil.dpToPx(extraMargin));
            holder.titleText.setLayoutParams(params);
        }
        // By default the title shows video.url, with a flash config parsed from extraInfo's
        // marquee (or from null when extraInfo is missing) plus a white colour config.
        holder.titleText.setText(video.url);
        holder.titleText.applyFlashConfig(FlashConfig.parse((video.extraInfo != null) ? video.extraInfo.marquee : null), FlashConfig.ofColor(Color.WHITE, true));

        holder.videoInfoView.setFrom(1);
        holder.videoInfoView.setVideoDataInfo(video);
        // Cover mode (hasCount) shows a rounded cover image from video.tag. It moves video.url
        // into the subtitle, replaces the title and config set just above with video.label in
        // plain white, and drops the card background and label backdrop.
        boolean hasCount = video.hasCount();
        if (hasCount) {
            holder.coverImage.setVisibility(View.VISIBLE);
            final float radus = AppGlobals.application.getResources().getDimensionPixelSize(R.dimen.gd);
            holder.coverImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(radus, radus, radus, radus));
            holder.coverImage.loadUrlWithPlaceholder(video.tag, 0);
            holder.subtitleText.setAppText(video.url);
            holder.titleText.setText(video.label);
            holder.titleText.setFlashConfig(new FlashConfig(new int[]{Color.WHITE}, true, 0, 0, null, null));
            holder.background.setBackgroundResource(0);
            holder.labelBgView.setVisibility(View.GONE);
            // In right-to-left layouts, cover mode also hides the video info view.
            if (DeviceLocale.isRtl()) {
                holder.videoInfoView.setVisibility(View.GONE);
            }
        } else {
            holder.coverImage.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.bdc);
            holder.labelBgView.setVisibility(View.VISIBLE);
        }

        bindTagLabel(video, holder);

        // Each bind installs a new listener capturing this video and position, replacing the
        // listener from any earlier bind of the recycled view.
        v.setOnClickListener(new VideoLabelClickListener(this, holder, video, position));
        onItemBound(sourceId, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String sourceId) {
        // The card itself is stored under the R.id.kc tag key, separate from the plain tag that
        // the holder constructor sets to itself.
        View v = LayoutInflater.from(context).inflate(R.layout.nq, viewGroup, false);
        v.setTag(R.id.kc, this);
        return new VideoFeatureCardHolder(v);
    }

    /**
     * The tag view shows item.subtitle as an image only when the subtitle is non-empty, tags are
     * enabled and the item is not in cover (hasCount) mode. In every other case it is hidden.
     */
    public void bindTagLabel(LiveBulletin item, HomeCommonCardHolder holder) {
        if (!TextUtils.isEmpty(item.subtitle) && CommonsSDK.isTagEnabled() && !item.hasCount()) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.loadImage(item.subtitle, 0);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }


}
