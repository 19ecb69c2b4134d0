/*
 * Fetches the image named by fragment.matchInfo.buttonText and shows a blurred copy in
 * fragment.coverImage. A load failure falls back to a bundled drawable that is blurred the same
 * way. Both callbacks hand the view update to fragment.handler and drop it if the activity is gone
 * or the bitmap is null or recycled.
 */
package com.lorvavan.videochat.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

import app.resource.BitmapUtils;

import imageload.ImageLoadInfo;

/**
 * Holds the fragment only to reach its matchInfo, handler, coverImage and liveness check. run()
 * starts the load and returns without waiting for it.
 */
public class AvatarLoadRunnable implements Runnable {
    public final VideoChatPrepareFragment fragment;

    public AvatarLoadRunnable(VideoChatPrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CommonsSDK.loadImage(fragment.matchInfo.buttonText, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadFailed(String imageUri, View view, ImageLoadInfo imageLoadInfo) {
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isActivityAlive()) {
                            return;
                        }

                        // On failure, the decode and the blur both run inside the posted runnable,
                        // on the handler's thread.
                        Bitmap coverBitmap = BitmapUtils.blurScaled(
                                BitmapUtils.decodeResource(R.drawable.aol), 7);
                        if (coverBitmap == null || coverBitmap.isRecycled()) {
                            return;
                        }
                        fragment.coverImage.setImageBitmap(coverBitmap);
                    }
                });
            }

            @Override
            public void onLoadComplete(String imageUri, View view, final Bitmap loadedImage) {
                // Here the blur runs on the thread that delivers onLoadComplete, before posting,
                // so only setImageBitmap reaches the handler.
                final Bitmap blurred = BitmapUtils.blurScaled(loadedImage, 7);
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isActivityAlive()) {
                            return;
                        }

                        if (blurred == null || blurred.isRecycled()) {
                            return;
                        }
                        fragment.coverImage.setImageBitmap(blurred);
                    }
                });
            }
        });
    }
}
