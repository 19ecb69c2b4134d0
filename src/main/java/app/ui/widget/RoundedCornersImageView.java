/*
 * Clips the image's rendered content to a rectangle whose four corner radii are read separately
 * from XML. onDraw renders ImageView's normal output into an offscreen bitmap and paints the
 * rounded shape on the real canvas. It then composites the bitmap over that shape with SRC_IN, so
 * only pixels inside the shape remain.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.live.R;

import app.crypto.ErrorReporter;

import app.util5.DensityUtil;

public class RoundedCornersImageView extends ImageView {
    public float topLeftRadius = 0.0F;
    public float topRightRadius = 0.0F;
    public float bottomLeftRadius = 0.0F;
    public float bottomRightRadius = 0.0F;
    public Paint maskPaint;
    public Path clipPath;
    public int maxSpace;

    public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.maskPaint = new Paint(1);
        this.readAttributes(context, attrs);
        ErrorReporter.getHandlerFor(context);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maskPaint = new Paint(1);
        this.readAttributes(context, attrs);
        ErrorReporter.getHandlerFor(context);
    }

    /**
     * Converts 350 dp to pixels on the first call and caches the result. A stored value of 0 or
     * less makes it convert again.
     */
    private int getMaxSpace() {
        if(this.maxSpace <= 0) {
            this.maxSpace = DensityUtil.dpToPx(this.getContext(), 350.0F);
        }

        return this.maxSpace;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Attribute indices 1, 3, 0 and 2 hold the top-left, top-right, bottom-left and
        // bottom-right radii. Any missing radius is 0, which gives a square corner.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedCornersImageView);
        if(a != null) {
            this.topLeftRadius = a.getDimension(1, 0.0F);
            this.topRightRadius = a.getDimension(3, 0.0F);
            this.bottomLeftRadius = a.getDimension(0, 0.0F);
            this.bottomRightRadius = a.getDimension(2, 0.0F);
        }
    }

    public void onDraw(Canvas canvas) {
        // Allocates a bitmap the size of the view on every draw. createBitmap rejects a zero width
        // or height, so this must run only after the view has a size.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);
        super.onDraw(drawCanvas);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(-12434878);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.clipPath = new Path();
        // addRoundRect takes x and y radius pairs clockwise from the top-left, so the bottom-right
        // pair comes before the bottom-left pair.
        float[] roundRectRadius = new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius};
        this.clipPath.addRoundRect(new RectF(0.0F, 0.0F, (float)bitmapWidth, (float)bitmapHeight), roundRectRadius, Path.Direction.CW);
        Paint roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        canvas.drawPath(this.clipPath, roundRectPaint);
        // SRC_IN scales each bitmap pixel by the destination alpha, so the opaque path drawn just
        // before decides where the image shows.
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.maskPaint);
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void setImageResource(int resId) {
        // Decoding to a Bitmap sends every resource through setImageBitmap. decodeResource yields
        // null for resources that are not bitmap images.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), resId);
        this.setImageBitmap(bmp);
    }
}
