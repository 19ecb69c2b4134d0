/*
 * Wraps an image load listener so that a successful load also stores the bitmap on a
 * RoundRectImageView before the wrapped listener is called. Failures are only forwarded. The
 * delegate may be null, in which case only the bitmap is recorded.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.view.View;

import app.chat.letter.RoundRectImageView;

import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

public class DelegatingImageListener implements ImageUtils.ImageLoadListener {
    public final RoundRectImageView target;
    public final ImageUtils.ImageLoadListener delegate;

    public DelegatingImageListener(RoundRectImageView target, ImageUtils.ImageLoadListener delegate) {
        super();

        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public void onLoadingFailed(String uri, View view, ImageLoadInfo info) {
        if(this.delegate != null) {
            this.delegate.onLoadingFailed(uri, view, info);
        }
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // Assigned before forwarding, so the bitmap is kept even when there is no delegate.
        this.target.sourceBitmap = bitmap;
        if(this.delegate != null) {
            this.delegate.onLoadingComplete(uri, view, bitmap);
        }
    }
}
