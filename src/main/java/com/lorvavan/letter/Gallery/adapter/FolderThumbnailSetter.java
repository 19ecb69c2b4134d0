/*
 * Main-thread half of the folder thumbnail load: it puts the decoded bitmap into the holder's view
 * and keeps the placeholder when decoding produced nothing.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.graphics.Bitmap;

public class FolderThumbnailSetter implements Runnable {

    public final FolderThumbnailLoader loader;
    public final Bitmap bitmap;

    public FolderThumbnailSetter(FolderThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            loader.holder.thumbView.setImageBitmap(bitmap);
        }
    }
}
