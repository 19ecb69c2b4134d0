/*
 * Draws its bitmap clipped to a rounded square. For a BitmapDrawable it maps the drawable's bounds
 * through the image matrix, picks a square area and opens a layer. It paints a black rounded
 * rectangle with the drawable's own paint, then switches that paint to SRC_IN and lets the parent
 * draw the bitmap, so only pixels inside the shape remain. Other drawables, or a zero width, are
 * drawn unchanged.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.app.live.R;

/**
 * 使用Xfermode 实现 SRC_IN ，形成图片在矩形框内
 */
public class RoundRectImageView extends AsyncImageView {

    public RectF imageBounds;
    public Drawable currentDrawable;
    public PorterDuffXfermode srcInXfermode;
    public int cornerRadius;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
            // The corner radius in pixels comes from the first styleable attribute. The default 0
            // gives square corners.
            cornerRadius = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
        if (srcInXfermode == null) {
            srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        currentDrawable = getDrawable();
        // The clipping needs the paint that only a BitmapDrawable exposes.
        if (currentDrawable != null && currentDrawable instanceof BitmapDrawable && getWidth() != 0) {
            Paint paint = ((BitmapDrawable) currentDrawable).getPaint();
            imageBounds =  new RectF(currentDrawable.getBounds());

            // Converts the drawable's own bounds to view coordinates, so the shape matches where
            // the image is actually drawn.
            getImageMatrix().mapRect(imageBounds);

            RectF src = new RectF();
            if(imageBounds.width() != imageBounds.height()) {
                // 取居中的正方形区域
                imageBounds.offset(getPaddingLeft(), getPaddingTop());
                float w = imageBounds.right - imageBounds.left;
                float h = imageBounds.bottom - imageBounds.top;
                float offset = 0;

                float side = 0;
                // Centre-crop example: 200 × 100 bounds give side 100 and offset 50, so the square
                // runs from left + 50 to left + 150.
                if(w > h) {
                    side = h;
                    offset = Math.abs((w-h)/2);
                    src.set(imageBounds.left + offset, imageBounds.top, imageBounds.left + offset + side, imageBounds.top + side);
                }else {
                    side = w;
                    offset = Math.abs((h-w)/2);
                    src.set(imageBounds.left, imageBounds.top + offset, imageBounds.left + side, imageBounds.top + offset + side);
                }

            }else {
                src = imageBounds;
                src.set(imageBounds.left+getPaddingStart(), imageBounds.top+getPaddingTop(), imageBounds.right+getPaddingEnd(), imageBounds.bottom+getPaddingBottom());
            }
            // The offscreen layer gives SRC_IN a destination that holds only the rounded
            // rectangle, not whatever was drawn on the canvas before.
            int saveCount = canvas.saveLayer(imageBounds, null, Canvas.ALL_SAVE_FLAG);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(Color.BLACK);

            canvas.drawRoundRect(src, cornerRadius, cornerRadius, paint);

            Xfermode xfermode = paint.getXfermode();
            // super.onDraw draws the bitmap with this same paint, so SRC_IN keeps only the pixels
            // covered by the black shape.
            paint.setXfermode(srcInXfermode);

            super.onDraw(canvas);

            // Puts back the drawable's original mode, so later draws of this drawable are not
            // clipped.
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Only assigns the inherited imageUrl field; nothing here starts a load or a redraw.
     */
    public void setUrl(String url){
        imageUrl = url;
    }

}
