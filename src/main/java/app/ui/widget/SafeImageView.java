package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Ignores null bitmaps and keeps the current image. Resource images are first decoded to a Bitmap
 * so they pass the same null check.
 */
public class SafeImageView extends ImageView {

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            return;
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // decodeResource returns null for resources it cannot decode as a bitmap, such as shape or
        // vector drawables, so those ids leave the image unchanged.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
        setImageBitmap(bm);
    }
}
