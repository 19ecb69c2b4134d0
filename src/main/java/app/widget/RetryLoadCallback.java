/*
 * Image-load listener for a ShapeImageView: a failed load posts a RetryRunnable on the view one
 * second later, and a successful load wraps the bitmap with the view's resources and stores it as
 * the view's label drawable.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.ImageUtils;

public class RetryLoadCallback implements ImageUtils.ImageLoadListener {

    public final ShapeImageView imageView;
    /**
     * Retries left: starting from 3, the view gets three more loads before RetryRunnable stops.
     */
    public final int retryCount;
    public final String baseUrl;
    public final String suffix;

    public RetryLoadCallback(ShapeImageView imageView, int retryCount, String baseUrl, String suffix) {
        this.imageView = imageView;
        this.retryCount = retryCount;
        this.baseUrl = baseUrl;
        this.suffix = suffix;
    }

    @Override
    public void onLoadFailed(String s, View view, ImageLoadInfo imageLoadInfo) {
        imageView.postDelayed(new RetryRunnable(this), 1000);
    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {
        imageView.setLabelBitmap(new BitmapDrawable(imageView.getContext().getResources(), bitmap));
    }
}
