package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvavan.live.utils.ImageUtils;

/**
 * The image view of the layouts that load a url: an AsyncImageView that also takes the listener as a third
 * argument of loadImage.
 */
public class ImageView2 extends AsyncImageView {

    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {
        loadImageWithCallback(url, defaultResId, callback);
    }

    /** Same as loadImage(url, defaultResId, callback). */
    public void displayImage(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {
        loadImageWithCallback(url, defaultResId, callback);
    }

    /** Same as loadImage(url, defaultResId, callback); the short name some callers kept. */
    public void m(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {
        loadImageWithCallback(url, defaultResId, callback);
    }

    /** Shows a local drawable. */
    public void setImageResId(int resId) {
        setImageResource(resId);
    }
}
