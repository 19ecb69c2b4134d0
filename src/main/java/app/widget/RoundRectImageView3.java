/*
 * An AsyncImageView that draws its bitmap with rounded corners on the left side, the right side or
 * both. The radii and side flags come from the XRoundRectImageView attributes, or default to 10
 * scaled by screen density when there are no attributes. onDraw uses the rounded path only once a
 * bitmap has been given through setSourBitmap; otherwise it draws like the superclass. In an
 * offscreen layer it paints white wedges outside each corner arc, then draws the bitmap in XOR
 * mode so that the pixels overlapping the wedges drop out. A single static Paint is shared by
 * every instance.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import app.text.SourceBitmapListener;

import com.app.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

public class RoundRectImageView3 extends AsyncImageView {
    /**
     * Created by the first instance's constructor and shared by all. onDraw changes its Xfermode
     * and then puts it back.
     */
    public static Paint paint;
    /**
     * The bitmap masked by onDraw. While it is null, the rounded drawing is skipped.
     */
    public Bitmap sourBitmap;
    /**
     * Corner radii in pixels. Each arc's bounding box is twice these values.
     */
    public int radiusX;
    public int radiusY;
    public boolean roundLeft;
    public boolean roundRight;

    /**
     * Reused on every draw to hold a copy of the image matrix, so no Matrix is allocated per
     * frame.
     */
    public Matrix drawMatrix;

    public RoundRectImageView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radiusX = 10;
        radiusY = 10;
        roundLeft = true;
        roundRight = true;
        drawMatrix = new Matrix();
        if (attrs != null) {
            // getDimensionPixelSize already returns pixels, so this branch does no density
            // scaling. Its fallback of 10 is therefore raw pixels.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XRoundRectImageView);
            radiusX = ta.getDimensionPixelSize(6, radiusX);
            radiusY = ta.getDimensionPixelSize(1, radiusY);
            roundLeft = ta.getBoolean(2, true);
            roundRight = ta.getBoolean(3, true);
            ta.recycle();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Without attributes, the 10 is treated as dp. Example: at density 3.0 the radius
            // becomes 30 px.
            radiusX = (int) (radiusX * dm.density);
            radiusY = (int) (radiusY * dm.density);
        }

        // Only the first constructed instance sets up the Paint as opaque white with
        // anti-aliasing. Later instances reuse it.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);//抗锯齿
        }

    }

    public void setPicStatus(PicStatusListener picStatusListener) {

    }


    @Override
    public void loadImage(String url, int placeHolder) {
        // Loads through the callback variant, passing a listener built with this view.
        loadImageWithCallback(url, placeHolder, new SourceBitmapListener(this, null));
    }

    @Override
    public void onDraw(Canvas canvas) {

        if ((roundLeft || roundRight) && sourBitmap != null) {
            // A separate layer makes XOR combine the bitmap only with the wedges drawn here and
            // not with what lies behind the view. restoreToCount(sc) at the end merges the layer
            // back.
            int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);

            Xfermode previousXfermode = paint.getXfermode();

            // results are discarded
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            getWidth();
            decoder.decode(new byte[]{}, new byte[]{});
            getHeight();
            decoder.decode(new byte[]{}, new byte[]{});
            sourBitmap.getWidth();
            decoder.decode(new byte[]{}, new byte[]{});
            sourBitmap.getHeight();
            decoder.decode(new byte[]{}, new byte[]{});
            hashCode();
            decoder.decode(new byte[]{}, new byte[]{});

            if (roundLeft) {
                // Top-left wedge: from (0,radiusY) up to the corner, across to (radiusX,0), then
                // along the arc from -90° back through -180°. This fills the region outside the
                // curve. With radius 10 that is (0,10), (0,0), (10,0), then the curve back to
                // (0,10).
                Path pathLeftTop = new Path();
                pathLeftTop.moveTo(0, radiusY);
                pathLeftTop.lineTo(0, 0);
                pathLeftTop.lineTo(radiusX, 0);
                pathLeftTop.arcTo(new RectF(0, 0, 0 + radiusX * 2, 0 + radiusY * 2), -90, -90);
                pathLeftTop.close();
                canvas.drawPath(pathLeftTop, paint);

                Path pathLeftBottom = new Path();
                // Bottom-left wedge: the arc starts at 90° (bottom) and sweeps 90° to 180° (left),
                // inside the box along the bottom-left edge.
                pathLeftBottom.moveTo(0, getHeight() - radiusY);
                pathLeftBottom.lineTo(0, getHeight());
                pathLeftBottom.lineTo(0 + radiusX, getHeight());
                pathLeftBottom.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90, 90);
                pathLeftBottom.close();
                canvas.drawPath(pathLeftBottom, paint);
            }

            if (roundRight) {
                Path pathRightTop = new Path();
                pathRightTop.moveTo(getWidth(), radiusY);
                pathRightTop.lineTo(getWidth(), 0);
                pathRightTop.lineTo(getWidth() - radiusX, 0);
                // Top-right wedge: the arc runs from -90° (top) to 0° (right) within the box at
                // the top-right corner.
                pathRightTop.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2), -90, 90);
                pathRightTop.close();
                canvas.drawPath(pathRightTop, paint);


                Path pathRightBottom = new Path();
                pathRightBottom.moveTo(getWidth() - radiusX, getHeight());
                pathRightBottom.lineTo(getWidth(), getHeight());
                pathRightBottom.lineTo(getWidth(), getHeight() - radiusY);
                // Bottom-right wedge: the arc runs from 0° (right) to 90° (bottom) within the
                // bottom-right box.
                pathRightBottom.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);
                pathRightBottom.close();
                canvas.drawPath(pathRightBottom, paint);
            }

            // Under XOR, where an opaque bitmap pixel lands on an opaque wedge pixel the result is
            // cleared. This is what cuts the rounded corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            Matrix imageMatrix = getImageMatrix();
            // Copying the view's image matrix makes the bitmap follow the same scale type and
            // placement the ImageView would use.
            drawMatrix.set(imageMatrix);
            canvas.drawBitmap(sourBitmap, drawMatrix, paint);
            // Restored so that later users of the shared Paint draw with the previous mode.
            paint.setXfermode(previousXfermode);
            canvas.restoreToCount(sc);
        } else {
            super.onDraw(canvas);
        }

    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        int width = params.width;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        hashCode();
        Log.getStackTraceString(new Throwable());

        super.setLayoutParams(params);
    }

    /**
     * Does not invalidate the view, so the new bitmap appears on the next draw.
     */
    public void setSourBitmap(Bitmap bitmap) {
        sourBitmap = bitmap;
    }

    /**
     * Only the parameter type of setPicStatus, which ignores its argument.
     */
    public interface PicStatusListener {

    }
}
