package listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import mediapreview.PhotoViewerFragment;

/**
 * Shows the loaded picture in the viewer page's zoomable image view.
 */
public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PhotoViewerFragment fragment;

    public ImageLoadListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (fragment.photoView != null && bitmap != null) {
            fragment.photoView.setImageBitmap(bitmap);
        }
    }
}
