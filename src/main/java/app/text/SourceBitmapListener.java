/*
 * Wraps an image-load listener for a RoundRectImageView3. When loading completes it stores the
 * bitmap in the view's sourBitmap field. Both the start and completion callbacks are forwarded to
 * the wrapped listener whenever it is non-null.
 */
package app.text;

import android.graphics.Bitmap;
import android.view.View;

import app.widget.RoundRectImageView3;
import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.ImageUtils;

public class SourceBitmapListener implements ImageUtils.ImageLoadListener {
    public final RoundRectImageView3 imageView;
    public final ImageUtils.ImageLoadListener listener;

    public SourceBitmapListener(RoundRectImageView3 imageView, ImageUtils.ImageLoadListener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, ImageLoadInfo imageInfo) {
        if (listener != null) {
            listener.onLoadingStarted(imageUri, view, imageInfo);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stored before forwarding, so the wrapped listener already sees sourBitmap set; it is
        // stored even when there is no wrapped listener.
        imageView.sourBitmap = loadedImage;
        if (listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }
}
