/*
 * Loads the room user's avatar and blurs it, then shows it as the player's loading image; if
 * loading fails, the fragment falls back to its loading cover. Work from both load callbacks is
 * posted to the fragment's handler. The activity is checked in the callback and again in the
 * posted task, because it may end between the two.
 */
package com.lorvavan.videochat.fragment;

import android.graphics.Bitmap;
import android.view.View;

import app.resource.BitmapUtils;

import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

public class CoverImageLoader implements Runnable {
    public final VideoChatFragment fragment;

    public CoverImageLoader(VideoChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CommonsSDK.loadBitmap(fragment.roomState.userInfo.avatar, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadingInfo) {
                if (!fragment.isActivityAlive()) return;

                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isActivityAlive()) return;

                        fragment.setLoadingCover();
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                if (!fragment.isActivityAlive()) return;

                // Blurring happens in the load callback before posting, so the handler task only
                // sets the result. The radius argument 7 is passed to blurScaled unchanged.
                final Bitmap blurred = BitmapUtils.blurScaled(loadedImage, 7);
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isActivityAlive()) return;

                        // A null or already recycled bitmap is skipped, and the player keeps its
                        // previous loading image.
                        if (blurred != null && !blurred.isRecycled()) {
                            fragment.playerView.setLoadingBitmp(blurred);
                        }
                    }
                });
            }
        });
    }
}
