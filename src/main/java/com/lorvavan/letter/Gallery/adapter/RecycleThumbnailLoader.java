/*
 * Background task that decodes an entry's cover at ImageRecycleAdapter's 140 by 165 dp size, then
 * posts the result to the main thread. There it checks the view's tag against the entry's title
 * before touching the view.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.graphics.Bitmap;

import java.util.Objects;

import app.exec.MainThread2;
import app.chat.letter.RoundRectImageView;
import app.gallery.model.MediaEntry;
import app.util5.AppInfo;

import com.lorvavan.live.R;

public class RecycleThumbnailLoader implements Runnable {
    public final MediaEntry item;
    public final RoundRectImageView holder;

    public RecycleThumbnailLoader(ImageRecycleAdapter adapter, MediaEntry item, RoundRectImageView holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void run() {
        final Bitmap thumb = AppInfo.decodeBitmap(item.coverUri, ImageRecycleAdapter.thumbWidth, ImageRecycleAdapter.thumbHeight);
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                // The view may have been rebound during the decode; a result for another item is
                // dropped.
                if (!Objects.equals(holder.getTag(), item.title)) {
                    return;
                }
                if (thumb != null) {
                    holder.setImageBitmap(thumb);
                } else {
                    // When the decode gives no bitmap, the placeholder is set again rather than
                    // leaving the view as it was.
                    holder.setImageResource(R.drawable.ve);
                }
            }
        });
    }
}
