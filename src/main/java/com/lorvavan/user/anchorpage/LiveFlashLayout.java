/*
 * Paints a moving highlight stripe over a background image. onSizeChanged draws the background
 * drawable into a bitmap sized to the view and stretches the flash bitmap to the view height.
 * onDraw composites the flash over that bitmap, moves it, and asks for another frame after 5 ms.
 * Drawing, and so the frame loop, stops while the window is hidden, the flash is disabled, or
 * either bitmap is missing.
 */
package com.lorvavan.user.anchorpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.live.R;

import app.util3.DeviceLocale;

public class LiveFlashLayout extends ConstraintLayout {

    public Bitmap backgroundBitmap;
    public Bitmap flashBitmap;
    public Matrix matrix;

    public int layoutWidth;
    public boolean windowVisible;
    public int scrollCount;
    public boolean flashEnabled = true;

    /**
     * -1 means no custom background; the background is then picked by layout direction.
     */
    public int backgroundId = -1;
    public Paint paint;
    public Context context;


    public LiveFlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFlash();
    }

    public LiveFlashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFlash();
    }

    public final void initFlash() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        matrix = new Matrix();
        // The flash starts 90 px to the left of the view's left edge; onDraw moves it from there.
        matrix.postTranslate(-90, 0);
        // The drawable must be a BitmapDrawable, or construction throws ClassCastException.
        flashBitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.apd))).getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap == null || flashBitmap == null || !flashEnabled || !windowVisible) {
            // No postInvalidateDelayed runs on this path, so the animation resumes only when
            // something else redraws the view.
            return;
        }
        // The off-screen layer makes SRC_ATOP blend the flash only with the background bitmap
        // drawn into this layer, so the flash appears only where that bitmap has pixels.
        int count = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint,
                Canvas.ALL_SAVE_FLAG);
        Xfermode oldMode = paint.getXfermode();

        // Move the flash 6px per frame; once it has crossed the view, jump back to the start
        int scrollWidth = layoutWidth + 120;
        // With a 300 px width, scrollWidth is 420 and sepWidth is 70. After 70 frames of 6 px the
        // flash has moved 420 px. The next frame moves it back 420 px to its start offset of -90
        // and resets the count, so each cycle lasts 71 frames.
        int sepWidth = scrollWidth / 6;
        if (scrollCount < sepWidth) {
            matrix.postTranslate(6, 0);
            scrollCount++;
        } else {
            scrollCount = 0;
            matrix.postTranslate(-sepWidth * 6, 0);
        }

        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(flashBitmap, matrix, paint);
        // Restoring the old mode keeps the next frame's background from being drawn with SRC_ATOP.
        paint.setXfermode(oldMode);

        canvas.restoreToCount(count);

        // Schedules the next frame, so the stripe keeps moving while the guards at the top of
        // onDraw pass.
        postInvalidateDelayed(5);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredWidth = w;
        int measuredHeight = h;

        // A zero width or height would make createBitmap throw, so both bitmaps are built only
        // once the view has a real size.
        if (measuredWidth != 0 && measuredHeight != 0) {
            layoutWidth = measuredWidth;

            Drawable backgroundDrawable;
            if (backgroundId != -1) {
                backgroundDrawable = getResources().getDrawable(backgroundId);
            } else {
                if (DeviceLocale.isRtl()) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.aoj);
                } else {
                    backgroundDrawable = getResources().getDrawable(R.drawable.aoi);
                }
            }

            if (backgroundDrawable != null) {
                // An opaque background needs no alpha, so RGB_565 uses half the memory of
                // ARGB_8888.
                Bitmap.Config bitmapConfig = backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                Bitmap backgroundBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, bitmapConfig);
                Canvas canvas = new Canvas(backgroundBitmap);
                backgroundDrawable.setBounds(0, 0, measuredWidth, measuredHeight);
                backgroundDrawable.draw(canvas);
                this.backgroundBitmap = backgroundBitmap;
            }

            // Each size change rescales the already scaled bitmap, but its height is set to the
            // new measured height every time.
            if (flashBitmap != null && flashBitmap.getWidth() > 0) {
                Bitmap old = flashBitmap;
                int fw = flashBitmap.getWidth();
                int fw1 = flashBitmap.getWidth();
                int fh = flashBitmap.getHeight();
                Matrix m = new Matrix();
                // The x scale is fw/fw1, which is always 1, so only the height is stretched. A
                // 40x100 flash in a view 200 px high gets a y scale of 2.0 and becomes 40x200.
                m.postScale(fw / (float) fw1, measuredHeight / (float) fh);
                flashBitmap = (fw1 > 0 && fh > 0 ? Bitmap.createBitmap(old, 0, 0, fw1, fh, m, true) : old);
            }

        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Set before super so the flag already matches the new visibility when a redraw follows.
        windowVisible = visibility == View.VISIBLE;
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * The background bitmap is rebuilt only in onSizeChanged, so a new id changes the flash layer
     * only after the next size change.
     */
    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        setBackgroundResource(backgroundId);
    }

    /**
     * Turning the flash back on does not restart the frame loop by itself; the stripe moves again
     * after the next redraw.
     */
    public void setFlashed(boolean enable) {
        flashEnabled = enable;
    }
}
