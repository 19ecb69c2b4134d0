/*
 * Background task that decodes a folder's cover at the folder adapter's square thumbnail size. It
 * then posts a FolderThumbnailSetter to the main thread, so the view is only touched there. The
 * adapter argument is accepted but not kept.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.exec.MainThread2;
import app.gallery.model.MediaEntry;
import app.util5.AppInfo;

public class FolderThumbnailLoader implements Runnable {
    
    public final MediaEntry entry;
    public final ImageFolderAdapter.PhotoFolderViewHolder holder;
    
    public FolderThumbnailLoader(ImageFolderAdapter adapter, MediaEntry entry, ImageFolderAdapter.PhotoFolderViewHolder holder) {
        this.entry = entry;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        // The decode may give null; the setter then leaves the placeholder.
        Bitmap bitmap = AppInfo.decodeBitmap(entry.coverUri, ImageFolderAdapter.thumbSize, ImageFolderAdapter.thumbSize);
        MainThread2.post2(new FolderThumbnailSetter(this, bitmap));
    }
}
