/*
 * Image load callback for a PhotoViewerFragment. A loaded bitmap is set on the fragment's
 * photoView, and a failed load leaves the view as it was.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.view.View;

import mediapreview.PhotoViewerFragment;

import com.lorvavan.live.utils.ImageUtils;

public class PhotoLoadListener implements ImageUtils.ImageLoadListener {
    public final PhotoViewerFragment imageHolder;

    public PhotoLoadListener(PhotoViewerFragment imageHolder) {
        this.imageHolder = imageHolder;
    }

    @Override
    public void onLoaded(String url, View view, Bitmap bitmap) {
        imageHolder.photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(String url, View view, imageload.ImageLoadInfo info) {
    }
}
