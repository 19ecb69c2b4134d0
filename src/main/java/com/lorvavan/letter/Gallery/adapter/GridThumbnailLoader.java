/*
 * Background task for grid cells. It decodes an entry's cover at a quarter of the screen width on
 * both sides, then posts the bitmap back to the main thread to be shown.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.exec.MainThread2;
import app.gallery.model.MediaEntry;
import app.util5.AppInfo;

public class GridThumbnailLoader implements Runnable {
    public final MediaEntry item;
    public final ImageGridApter.GridViewHolder holder;

    public GridThumbnailLoader(ImageGridApter adapter, MediaEntry item, ImageGridApter.GridViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void run() {
        final Bitmap thumb = AppInfo.decodeBitmap(item.coverUri, ImageGridApter.columnWidth, ImageGridApter.thumbSize);
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                if (holder.rootView == null) {
                    return;
                }
                // ImageGridApter sets this tag to the cover URI on every bind. Example: a cell
                // bound to A starts decoding, then is rebound to B; the tag is now B's URI, so A's
                // bitmap is dropped.
                if (holder.thumbView.getTag() != null
                        && holder.thumbView.getTag().equals(item.coverUri)) {
                    if (thumb != null) {
                        holder.thumbView.setImageBitmap(thumb);
                    }
                }
            }
        });
    }
}
