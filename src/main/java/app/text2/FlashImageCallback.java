/*
 * Receives the result of an asynchronous bitmap load for the inner text view. Under that view's
 * lock it stores the bitmap, caches it under the view's current active id and schedules a redraw.
 */
package app.text2;

import android.graphics.Bitmap;
import android.view.View;

import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.ImageUtils.ImageLoadListener;

public class FlashImageCallback implements ImageLoadListener {
    public final FlashTextView.FlashInnerTextView view;

    public FlashImageCallback(FlashTextView.FlashInnerTextView view) {
        this.view = view;
    }

    @Override
    public void onLoadComplete(String imageUri, View imageView, Bitmap loadedBitmap) {
        synchronized (view) {
            view.flashBitmap = loadedBitmap;
            view.putCachedBitmap(view.flashActive.get(), view.flashBitmap);
            // postInvalidate is used because it is callable from any thread, unlike invalidate.
            view.postInvalidate();
        }
    }

    @Override
    public void onLoadFailed(String imageUri, View view, ImageLoadInfo loadInfo) {}
}
