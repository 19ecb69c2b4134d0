/*
 * Receives the result of loading the avatar badge icon and updates the holder's background image.
 * Both results are handled by posting to MainThread2, so the views are touched there and not in
 * the loader's callback. A failed load hides the view. A successful load shows it with the bitmap
 * scaled to one third of the screen width.
 */
package com.lorvavan.card;

import android.graphics.Bitmap;
import android.view.View;

import app.context.AppGlobals;
import app.exec.MainThread2;
import app.resource.BitmapUtils;
import app.util5.DensityUtil;

import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.ImageUtils;

public class VideoLabelImageListener implements ImageUtils.ImageLoadListener {

        public final VideoLabelCard.VideoFeatureCardHolder holder;

        public VideoLabelImageListener(VideoLabelCard card, VideoLabelCard.VideoFeatureCardHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadFailed(String s, View view, ImageLoadInfo imageLoadInfo) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    holder.blurBackground.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onLoadComplete(String imageUri, View v, final Bitmap loadedBitmap) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    // A null or recycled bitmap leaves the view exactly as bindViewHolder set it.
                    if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                        return;
                    }
                    holder.blurBackground.setVisibility(View.VISIBLE);
                    // Half the screen width times two thirds, in integer steps. For example, a
                    // 1080 px screen gives 540 and then 360 px.
                    int width = DensityUtil.getScreenWidth(AppGlobals.getContext()) / 2;
                    Bitmap target = BitmapUtils.scaleToWidth(loadedBitmap, width * 2 / 3);
                    // If scaling yields null, the view stays visible but no new bitmap is set on
                    // it.
                    if (target != null) {
                        holder.blurBackground.setImageBitmap(target);
                    }
                }
            });
        }
    }
