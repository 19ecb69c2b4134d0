/*
 * Adapts image-load callbacks into a single Drawable handed to a Consumer. A failed load passes
 * null. A loaded bitmap becomes a NinePatchDrawable when it carries a valid nine-patch chunk, and
 * a BitmapDrawable otherwise. Any exception during wrapping falls back to a BitmapDrawable and
 * logs the message.
 */
package com.lorvavan.live.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.core.util.Consumer;

import app.context.AppGlobals;
import app.log.FileLogger;
import app.util5.DensityUtil;

import imageload.ImageLoadInfo;

import java.nio.charset.StandardCharsets;

public class ConsumerImageListener implements ImageUtils.ImageLoadListener {
    public final Consumer<Drawable> consumer;

    public ConsumerImageListener(Consumer<Drawable> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onLoadFailed(String url, View view, ImageLoadInfo imageLoadInfo) {
        // The consumer gets null on failure, so it must treat null as "no image".
        consumer.accept(null);
    }

    @Override
    public void onLoadSuccess(String url, View view, Bitmap bitmap) {
        Drawable drawable = null;
        try {
            // A null bitmap, which BitmapDataSubscriber can deliver on its suffix path, throws
            // here and goes down the catch path.
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null) {
                if (NinePatch.isNinePatchChunk(chunk)) {
                    NinePatchUtils.Chunk chunk1 = NinePatchUtils.Chunk.parse(chunk);
                    // parse returns null when the chunk's first byte is EMPTY. In that case, and
                    // when no padding is available, padding falls back to 10 dp on every side.
                    Rect padding = chunk1 == null ? null : chunk1.padding;
                    if (padding == null) {
                        int width = DensityUtil.dp(10.0F);
                        padding = new Rect(width, width, width, width);
                    }
                    Resources res = AppGlobals.getContext().getResources();
                    drawable = new NinePatchDrawable(res, bitmap, chunk, padding, null);
                } else {
                    Resources res = AppGlobals.getContext().getResources();
                    drawable = new BitmapDrawable(res, bitmap);
                }
            } else {
                Resources res = AppGlobals.getContext().getResources();
                drawable = new BitmapDrawable(res, bitmap);
            }
        } catch (Exception e) {
            Resources res = AppGlobals.getContext().getResources();
            drawable = new BitmapDrawable(res, bitmap);
            // XOR-decode the log tag
            byte[] tag = {40, 57, 8, 53, 47, 61, 7, 55, 3, 5, 18, 57, 10, 35};
            byte[] key = {102, 80};
            for (int i = 0; i < tag.length; i++) {
                tag[i] ^= key[i % key.length];
            }
            FileLogger.logTagged(new String(tag, StandardCharsets.UTF_8), e.getMessage());
        } finally {
            // Runs even if the catch block throws, in which case the consumer receives null.
            consumer.accept(drawable);
        }
    }
}
