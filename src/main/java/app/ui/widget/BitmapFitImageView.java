/*
 * Draws the view's bitmap directly onto the canvas rather than through ImageView's own drawing,
 * using the BitmapDrawable that the constructor found as the image. When a bitmap drawable is
 * present at construction, a one-shot pre-draw listener copies the bitmap's pixel width and height
 * into the layout params before the first frame.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class BitmapFitImageView extends ImageView {
    /**
     * Set only when the drawable present at construction is a BitmapDrawable. onDraw reads it
     * without a check, so it must be non-null by the first draw.
     */
    public BitmapDrawable sourceDrawable = null;
    public BitmapFitImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BitmapFitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Handler mHandler = new Handler();

        Drawable mDrawable = this.getDrawable();
        if (mDrawable != null && (mDrawable instanceof BitmapDrawable)) {
            this.sourceDrawable = (BitmapDrawable)mDrawable;
            ViewTreeObserver observer = this.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Removing itself first makes the listener run only once. Returning false then
                    // cancels the current drawing pass.
                    BitmapFitImageView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams params = BitmapFitImageView.this.getLayoutParams();
                    params.width = BitmapFitImageView.this.sourceDrawable.getBitmap().getWidth();
                    params.height = BitmapFitImageView.this.sourceDrawable.getBitmap().getHeight();

                    return false;
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if ( getHeight()>0 ) {
            // needCropHeight equals the full height. For a 200 px tall view it is 200, which gives
            // source and target rectangles of height 0.
            int needCropHeight = Math.max(0,
                    getHeight() - 0);

            Rect from = new Rect(0, 0,
                    getWidth(), getHeight() - needCropHeight);
            Rect to = new Rect(0, 0, getWidth(), getHeight() - needCropHeight);

            canvas.drawBitmap(sourceDrawable.getBitmap(), from, to,
                    sourceDrawable.getPaint());
        }
        else {
            Rect from = new Rect(0, 0, getWidth(), getHeight());
            Rect to = new Rect(0, 0, getWidth(), getHeight());

            canvas.drawBitmap(sourceDrawable.getBitmap(), from, to,
                    sourceDrawable.getPaint());
        }
    }

}
